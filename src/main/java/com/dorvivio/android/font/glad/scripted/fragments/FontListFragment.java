/*
 * Loads font descriptions from XML assets on a background task, lists them, and opens a preview
 * screen for the tapped entry, passing the font's name and TTF file as intent extras. MyTask runs
 * FontParser over every file under the assets "xml" folder, stores the result in fontList, and
 * then binds it to the activity's list view, whose click listener reads the same fontList by
 * position. The back key goes through onbackPressed, which reads a stored rating flag from
 * DBAdapter and hands it to loadDiag, which either shows a rate-me dialog or finishes the
 * activity. Each database helper opens a fresh DBAdapter into the shared db field.
 */
package com.dorvivio.android.font.glad.scripted.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorvivio.android.font.glad.scripted.PreviewActivityNew;
import com.dorvivio.android.font.glad.scripted.R;
import com.dorvivio.android.font.glad.scripted.adapters.DBAdapter;
import com.dorvivio.android.font.glad.scripted.adapters.Fonts;
import com.dorvivio.android.font.glad.scripted.adapters.FontsArrayAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FontListFragment extends Fragment {
    public static final String TAG = "FontListFragment";
    /**
     * Written by MyTask on its background thread and read on the UI thread after it finishes; it
     * stays null until then.
     */
    List<Fonts> fontList;

    Button noThanksButton, sureButton, laterButton;
    Dialog dialog;
    private DBAdapter db;

    private static final int PLUS_ONE_REQUEST_CODE = 0;

    private Menu mainMenu;

    /**
     * Becomes "YES" once the back key has been handled, which makes the dialog's not-now button
     * finish the activity instead of only closing the dialog.
     */
    private String isExit = "NO";

    public FontListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsing starts only on a fresh creation; a fragment restored from saved state does not
        // start the task.
        if (savedInstanceState == null) {
            new MyTask().execute("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_profile, container, false);

        // Lets the root view take focus in touch mode, so it can receive key events.
        v.setFocusableInTouchMode(true);

        return v;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println(keyCode + "");
        // Returning true marks the back key as consumed; every other key is reported as unhandled
        // so normal handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onbackPressed();
            return true;
        }

        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds a plain-text ACTION_SEND intent carrying a fixed message with the app's store link.
     */
    private Intent createShareIntent() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent
                .putExtra(
                        Intent.EXTRA_TEXT,
                        "I'd like to share with you this amazing Galaxy FlipFont application on Google Play play.google.com/store/apps/details?id=com.dorvivio.android.font.glad.scripted");
        shareIntent.setType("text/plain");
        return shareIntent;
    }

    /**
     * Builds an intent for the font or display settings: on API 17 or later, a device name
     * starting with a fixed manufacturer prefix gets an explicit component in the system settings
     * package, and every other case falls back to the general display settings screen. The
     * new-task flag is set on whichever intent results.
     */
    private Intent loadSettings() {
        // Uppercased with a fixed English locale so the prefix test does not depend on the user's
        // locale rules, such as the Turkish dotted i.
        String model = getDeviceName().toUpperCase(Locale.ENGLISH);

        Intent i = new Intent();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (model.startsWith("SAMSUNG")) {
                try {
                    i.setClassName("com.android.settings",
                            "com.android.settings.flipfont.FontListProgressActivity");
                } catch (Exception e) {
                    e.printStackTrace();
                    // The second explicit component is tried only if setting the first one throws;
                    // if that also throws, the display settings intent replaces it.
                    try {
                        i.setClassName("com.sec.android.easysettings",
                                "com.sec.android.easysettings.font.FontSetting");
                    } catch (Exception e2) {
                        e.printStackTrace();
                        i = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                    }
                }
            } else {
                i = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
            }
        } else {
            i = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        }

        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return i;
    }

    /**
     * Avoids repeating the maker when the model string already begins with it: manufacturer "abc"
     * and model "abc 7" give "Abc 7", while "abc" and "Z9" give "Abc Z9".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Only the first character is changed: "xyz" becomes "Xyz", a string that already starts in
     * uppercase is returned as is, and null or "" yields "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Returns, without starting it, an ACTION_VIEW intent for the app's store web page.
     */
    private Intent rateApp() {
        Uri uri = Uri
                .parse("http://play.google.com/store/apps/details?id=com.dorvivio.android.font.glad.scripted");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        return myAppLinkToMarket;
    }

    /**
     * Reads the stored rating choice and passes it to loadDiag; a missing row or a null column
     * leaves the flag as "", which loadDiag treats like "NOTNOW" and so shows the dialog.
     */
    public void onbackPressed() {
        db = new DBAdapter(getActivity());
        db.open();

        String flag = "";

        // Only the first column of the first row is used.
        Cursor c2 = db.fetchFlag();
        if (c2.moveToFirst() && c2 != null) {
            if (c2.moveToFirst() && c2.getCount() > 0 && c2.getString(0) != null) {
                flag = c2.getString(0);
            } else {
                flag = "";
            }
        }
        System.out.println(flag + "");

        db.close();

        // Set before the dialog appears so the not-now button knows the dialog came from the back
        // key and closes the screen.
        isExit = "YES";

        loadDiag(flag);
    }

    /**
     * Returns the first column of the first row from fetchPreviousDate, or "" when there is no row
     * or the value is null.
     */
    private String getPreviousVisit() {
        String previousVisitDate = "";
        db = new DBAdapter(getActivity());
        db.open();

        Cursor c2 = db.fetchPreviousDate();
        if (c2.moveToFirst() && c2 != null) {
            if (c2.moveToFirst() && c2.getCount() > 0 && c2.getString(0) != null) {
                previousVisitDate = c2.getString(0);
            } else {
                previousVisitDate = "";
            }
        }
        db.close();
        return previousVisitDate;
    }

    /**
     * Builds a full-screen, translucent, untitled rate-me dialog and decides whether to show it:
     * an empty or "NOTNOW" flag shows it, while any other stored value, such as "SURE", finishes
     * the activity straight away.
     */
    private void loadDiag(String flag) {
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.please_rate_me);
        // Not cancelable, so neither the back key nor an outside tap closes it; only the two
        // buttons do.
        dialog.setCancelable(false);

        sureButton = dialog.findViewById(R.id.appirater_rate_button);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored before leaving, so the next back press skips the dialog and
                // finishes directly.
                insertPlayFlag("SURE");
                dialog.dismiss();

                // The market: scheme needs a store app; when no activity handles it,
                // ActivityNotFoundException sends the user to the web page instead.
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.dorvivio.android.font.glad.scripted")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.dorvivio.android.font.glad.scripted")));
                }
            }
        });

        // here, u click on no
        noThanksButton = dialog
                .findViewById(R.id.appirater_cancel_button);

        noThanksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recording "NOTNOW" keeps the dialog eligible to appear again on a later back
                // press.
                insertPlayFlag("NOTNOW");

                // Finishes the activity only when the dialog was opened from the back key; with
                // "NO" it just closes the dialog.
                if (isExit.equals("YES")) {
                    dialog.dismiss();
                    getActivity().finish();
                } else if (isExit.equals("NO")) {
                    dialog.dismiss();
                }
            }
        });

        if (flag.equals("") || flag.equals("NOTNOW")) {
            dialog.show();
        } else {
            getActivity().finish();
            getActivity().onBackPressed();
        }
    }

    /**
     * @param value it's values would be - {SURE / NOTNOW}
     */
    private void insertPlayFlag(String value) {
        // Stores the choice with the current time, formatted in the same pattern
        // CalculateDatesDiff parses; any exception is only printed.
        db = new DBAdapter(getActivity());
        db.open();

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS");
            String dateCurrent = sdf.format(new Date());
            db.insertPlay(dateCurrent, value);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whole minutes since the given timestamp, truncated toward zero, so a stored time
     * 150,000 ms ago gives 2. "Now" is formatted and re-parsed so both dates go through the same
     * pattern. An unparsable string, including "", is printed and gives 0.
     */
    private long CalculateDatesDiff(String previousVisitDate)
            throws ParseException {
        long minsDiff = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS");
        try {
            Date previousDate = sdf.parse(previousVisitDate);
            Date now = sdf.parse(sdf.format(new Date()));
            long diff = now.getTime() - previousDate.getTime();
            minsDiff = TimeUnit.MINUTES
                    .convert(diff, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return minsDiff;
    }

    /**
     * Shows a progress dialog, parses the font XML assets off the UI thread, then binds the result
     * to the list; AsyncTask runs these three steps in that order.
     */
    class MyTask extends AsyncTask<String, Void, Void> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before doInBackground, so the spinner is visible for the whole
            // parse.
            pDialog = new ProgressDialog(getActivity());
            Drawable progressDrawable = getResources().getDrawable(
                    R.drawable.circular_progress_bar);
            pDialog.setIndeterminateDrawable(progressDrawable);
            pDialog.setIndeterminate(true);
            pDialog.setMessage(getResources().getString(R.string.loading));
            pDialog.show();

        }

        @Override
        protected Void doInBackground(String... pStr) {
            // Taken once, as the fragment may leave its activity, e.g. on a rotation, while this
            // runs.
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return null;
            }
            FontParser fontsParser = new FontParser();
            try {
                // One parser collects every file's entry into its single list; an IOException on
                // any file ends the loop and keeps the entries parsed so far.
                for (String s : activity.getAssets().list("xml")) {
                    fontsParser.parse(activity.getAssets().open(
                            "xml/" + s));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Published to the fragment only after all files are read, so onPostExecute sees the
            // complete list.
            fontList = fontsParser.getList();

            return null;

        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                FontsArrayAdapter adapter = new FontsArrayAdapter(getActivity(), R.layout.cardview_fonts, fontList);
                // Looked up through the activity rather than this fragment's view, so the list
                // view must be in the activity's hierarchy by the time parsing ends.
                ListView lisview = getActivity().findViewById(R.id.lvFonts);
                lisview.setAdapter(adapter);
                lisview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        Fonts font = fontList.get(position);

                        final Intent previewIndent = new Intent(getActivity(), PreviewActivityNew.class);
                        // FontPreview reads extras under these same "fontName" and "ttf" keys from
                        // its activity's intent.
                        previewIndent.putExtra("fontName", font.getName());
                        previewIndent.putExtra("ttf", font.getTTF());

                        getActivity().startActivity(previewIndent);
                    }
                });

                // Dismissed only after the list is wired; clearing the field drops the dialog
                // reference.
                pDialog.dismiss();
                pDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects one Fonts entry per XML stream passed to parse, in call order; getList returns the
     * live list, so later parse calls keep adding to what callers already hold.
     */
    class FontParser {
        private final static String tag = "FontsParser";
        private final static String FILE_EXTENSION = ".png";
        private final List<Fonts> list = new ArrayList<Fonts>();
        private DocumentBuilderFactory factory;
        private DocumentBuilder builder;

        public FontParser() {

        }

        /**
         * Returns the named attribute's value, or null when the attribute is absent.
         */
        private String getNodeValue(NamedNodeMap attributes, String key) {
            Node node = attributes.getNamedItem(key);

            return node != null ? node.getNodeValue() : null;
        }

        /**
         * Returns the text of the element's first child when it is character data (text or CDATA),
         * else "?"; for an element holding only "a.ttf" it gives "a.ttf", and for an empty element
         * it gives "?".
         */
        public String getCharacterDataFromElement(Element e) {
            Node child = e.getFirstChild();
            if (child instanceof CharacterData) {
                CharacterData cd = (CharacterData) child;

                return cd.getData();
            }
            return "?";
        }

        public List<Fonts> getList() {
            return list;
        }

        public void parse(InputStream pInputStream) {
            factory = DocumentBuilderFactory.newInstance();

            try {
                builder = factory.newDocumentBuilder();
                builder.isValidating();

                Document document = this.builder.parse(pInputStream, null);

                // Merges adjacent text nodes so each element's text sits in a single first child,
                // which getCharacterDataFromElement relies on.
                document.getDocumentElement().normalize();

                Element rootElement;
                String mFontName = "";
                // The display name comes from the first font element's "displayname" attribute;
                // without that attribute the name stays "".
                NodeList mNodeList = document.getElementsByTagName("font");
                rootElement = (Element) mNodeList.item(0);

                if (rootElement.hasAttributes()) {
                    NamedNodeMap mNamedNodeMap = rootElement.getAttributes();

                    Node mNode = mNamedNodeMap.getNamedItem("displayname");
                    if (mNode != null) {
                        mFontName = mNode.getTextContent();
                    }
                }

                NodeList mFileNodeList = document.getElementsByTagName("file");
                mFileNodeList.getLength();

                String fName = "";
                // only the first <file> entry is read
                for (int fileIndex = 0; fileIndex < 1; fileIndex++) {
                    Element mFileElement = (Element) mFileNodeList.item(fileIndex);
                    NodeList fNodeList = mFileElement.getElementsByTagName("filename");
                    // Every filename element under the file element is read, and the last one
                    // wins.
                    for (int i = 0; i < fNodeList.getLength(); ++i) {
                        Element mFileNameElement = (Element) fNodeList.item(i);
                        fName = getCharacterDataFromElement(mFileNameElement);
                        getCharacterDataFromElement(mFileNameElement);
                    }

                    // Worked example: displayname "Foo" with filename "foo.ttf" gives Fonts("Foo",
                    // "foo.ttf", "foo.ttf", "foo.ttf.png").
                    Fonts mFonts = new Fonts(mFontName, fName, fName,
                            fName + FILE_EXTENSION);
                    this.list.add(mFonts);
                    Log.d(tag, mFonts.toString());
                }

            } catch (ParserConfigurationException pxe) {
                // A configuration, I/O or XML error on one stream is printed and adds no entry;
                // MyTask then moves on to the next file.
                pxe.printStackTrace();
            } catch (IOException iox) {
                iox.printStackTrace();
            } catch (SAXException sax) {
                sax.printStackTrace();
            }
        }
    }

}
