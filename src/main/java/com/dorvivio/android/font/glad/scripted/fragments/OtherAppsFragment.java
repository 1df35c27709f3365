/*
 * Lists other apps from a remote JSON feed in a grid, and each tap opens that app's store URL.
 * When the view is created it checks connectivity: online starts DownloadJSON, while offline shows
 * a warning image and text instead. DownloadJSON fills the jsonarray and list fields on a
 * background thread; onPostExecute then reads both on the UI thread, and the grid's click listener
 * keeps reading list by position.
 */
package com.dorvivio.android.font.glad.scripted.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dorvivio.android.font.glad.scripted.R;
import com.dorvivio.android.font.glad.scripted.adapters.AppInfo;
import com.dorvivio.android.font.glad.scripted.adapters.AppsList;
import com.dorvivio.android.font.glad.scripted.adapters.AppsListAdapter;
import com.dorvivio.android.font.glad.scripted.utils.CheckInternetConnection;
import com.dorvivio.android.font.glad.scripted.utils.JSONfunctions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class OtherAppsFragment extends Fragment {

    /**
     * Null until the download finishes, and it stays null if the feed could not be fetched;
     * onPostExecute uses it to choose between the grid and the no-data layout.
     */
    JSONArray jsonarray;

    /**
     * Set to null when any entry fails to convert.
     */
    AppsList list;

    ProgressDialog progressBar;
    protected ViewGroup layoutNoData;
    protected ImageView warningImg;
    protected TextView tvInfo, tvTitle;

    public OtherAppsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_other_apps, container, false);

        layoutNoData = v.findViewById(R.id.main_layout_no_data);
        warningImg = v.findViewById(R.id.main_warning_image);
        tvInfo = v.findViewById(R.id.main_warning_textview);
        tvTitle = v.findViewById(R.id.other_apps_title);

        // Checked each time the view is created, so a new view of this fragment repeats the
        // download when online.
        CheckInternetConnection cd = new CheckInternetConnection();

        if (cd.isOnline(getActivity())) {
            new DownloadJSON().execute();
        } else {
            // The title is hidden so only the warning is visible.
            warningImg.setVisibility(View.VISIBLE);
            tvInfo.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);

            warningImg.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.warning192));
            tvInfo.setText("No internet connection!");

        }
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private class DownloadJSON extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The no-data layout stays visible behind the spinner until onPostExecute swaps in the
            // grid; the warning views are hidden while the download is under way.
            layoutNoData.setVisibility(View.VISIBLE);
            // Create a progressdialog
            progressBar = new ProgressDialog(getActivity());
            Drawable progressDrawable = getResources().getDrawable(R.drawable.circular_progress_bar);
            progressBar.setIndeterminateDrawable(progressDrawable);

            progressBar.setIndeterminate(true);
            progressBar.setMessage(getResources().getString(R.string.loading));
            // Show progressdialog
            progressBar.show();

            warningImg.setVisibility(View.GONE);
            tvInfo.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the background thread; a null result here makes jsonarray.length() throw,
            // and the NullPointerException branch turns that into a null list.
            jsonarray = JSONfunctions.getJSONfromURL("https://apps.example/other-apps/apps.json");
            list = new AppsList();
            try {
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject appJson = jsonarray.getJSONObject(i);

                    AppInfo app = new AppInfo();
                    // optString yields "" for a missing key, so an entry that lacks a field is
                    // still added.
                    app.setAppName(appJson.optString("app_name"));
                    app.setAppThumbURL(appJson.optString("app_thumb_url"));
                    app.setAppPlayURL(appJson.optString("app_play_url"));

                    list.addItem(app);
                }
            } catch (JSONException e) {
                // Any failure drops the whole list, not only the bad entry.
                list = null;
                e.printStackTrace();
            } catch (NullPointerException npe) {
                list = null;
                npe.printStackTrace();
            } catch (Exception e) {
                list = null;
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            // A fragment that has left its activity, e.g. on a rotation, has no grid to fill. The
            // fragment made in its place runs its own download.
            if (getActivity() == null) {
                return;
            }
            // The grid branch is chosen by whether the download returned an array.
            if (jsonarray != null) {
                layoutNoData.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);

                // Found through the activity's view tree, so the grid must be attached by now.
                GridView gridView = getActivity().findViewById(R.id.gridView);
                gridView.setAdapter(new AppsListAdapter(getActivity(), list));

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // The position indexes list directly, and the stored play URL is opened
                        // with ACTION_VIEW.
                        Uri uri = Uri.parse(list.getItem(position).getAppPlayURL());
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(myAppLinkToMarket);
                    }
                });
            } else {
                layoutNoData.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.GONE);
            }
            // Close the progressdialog
            progressBar.dismiss();
        }
    }

}
