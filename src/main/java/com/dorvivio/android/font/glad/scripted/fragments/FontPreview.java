/*
 * Previews one font: the font name and TTF file name come from the hosting activity's intent
 * extras, the typeface is loaded from the assets "fonts" folder, and six sample text views show
 * random sentences drawn in it. The name is also shown as the action bar title and in an info
 * line. The device-name and settings-intent helpers repeat those in FontListFragment.
 */
package com.dorvivio.android.font.glad.scripted.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dorvivio.android.font.glad.scripted.R;

import java.io.InputStream;
import java.util.Locale;
import java.util.Random;

public class FontPreview extends Fragment {
    Dialog dialog;
    Button setFontBtn;
    TextView tvInfo, mini_nano, nano, micro, small, medium, large;

    InputStream inStream = null;
    private Menu mainMenu;

    public FontPreview() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_preview, container, false);

        mini_nano = v.findViewById(R.id.textView010);
        nano = v.findViewById(R.id.textView01);
        micro = v.findViewById(R.id.textView1);
        small = v.findViewById(R.id.textView2);
        medium = v.findViewById(R.id.textView3);
        large = v.findViewById(R.id.textView4);
        tvInfo = v.findViewById(R.id.tv_info);

        // Reads extras from the activity's intent, not from fragment arguments, so the activity
        // must be started with "fontName" and "ttf", as FontListFragment's list click does; a
        // missing "ttf" gives the asset path "fonts/null". The casts below require the hosting
        // activity to be an AppCompatActivity with a support action bar.
        Bundle extras = getActivity().getIntent().getExtras();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);

        String fontName = extras.getString("fontName");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(fontName);
        String fontTTFile = extras.getString("ttf");
        // Loaded once and shared by all six views.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontTTFile);

        // Each call picks independently, so the views may show different or repeated sentences.
        mini_nano.setText(generateSentence());
        nano.setText(generateSentence());
        micro.setText(generateSentence());
        small.setText(generateSentence());
        medium.setText(generateSentence());
        large.setText(generateSentence());

        Resources res = getResources();
        // The font name fills the format placeholder in the font_info string resource.
        String text = String.format(res.getString(R.string.font_info), fontName);
        tvInfo.setText(text);

        mini_nano.setTypeface(typeface);
        nano.setTypeface(typeface);
        micro.setTypeface(typeface);
        small.setTypeface(typeface);
        medium.setTypeface(typeface);
        large.setTypeface(typeface);

        v.setFocusableInTouchMode(true);

        return v;
    }

    private void loadObjects() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Picks a uniformly random entry from the "sentences" string array and appends two spaces; an
     * empty array makes nextInt throw IllegalArgumentException.
     */
    public String generateSentence() {
        Random rand = new Random();
        String[] sentences = getResources().getStringArray(R.array.sentences);
        String sentence = sentences[rand.nextInt(sentences.length)];
        sentence += "  ";

        return sentence;
    }

    /**
     * Follows the same rules as FontListFragment.loadSettings: an explicit settings component for
     * API 17+ devices whose name starts with the manufacturer prefix, the display settings screen
     * otherwise, and always the new-task flag.
     */
    private Intent loadSettings() {
        String model = getDeviceName().toUpperCase(Locale.ENGLISH);

        Intent i = new Intent();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (model.startsWith("SAMSUNG")) {
                try {
                    i.setClassName("com.android.settings",
                            "com.android.settings.flipfont.FontListProgressActivity");
                } catch (Exception e) {
                    e.printStackTrace();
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
     * Manufacturer "abc" with model "abc 7" gives "Abc 7"; with model "Z9" it gives "Abc Z9".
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
     * Uppercases only the first character; null or "" gives "".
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

}
