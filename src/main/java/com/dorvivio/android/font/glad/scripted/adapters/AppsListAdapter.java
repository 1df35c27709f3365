package com.dorvivio.android.font.glad.scripted.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivio.android.font.glad.scripted.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The other-apps grid: each cell shows the app's name and its thumbnail, downloaded off the UI
 * thread. A null list, left by a feed that could not be read, shows no cells.
 */
public class AppsListAdapter extends BaseAdapter {
    private final Context context;
    private final AppsList apps;
    /** Thumbnails already downloaded, by URL, so a cell shown again does not fetch its image again. */
    private final Map<String, Bitmap> thumbs = new HashMap<String, Bitmap>();

    public AppsListAdapter(Context context, AppsList apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps == null ? 0 : apps.getCount();
    }

    @Override
    public AppInfo getItem(int position) {
        return apps.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        AppInfo app = getItem(position);
        ((TextView) cell.findViewById(R.id.app_name)).setText(app.getAppName());

        ImageView thumb = cell.findViewById(R.id.app_thumb);
        String url = app.getAppThumbURL();
        // The tag tells a finished download whether the cell still shows the same app.
        thumb.setTag(url);
        thumb.setImageDrawable(null);
        if (thumbs.containsKey(url)) {
            thumb.setImageBitmap(thumbs.get(url));
        } else if (url != null && !url.isEmpty()) {
            new ThumbTask(thumb, url).execute();
        }
        return cell;
    }

    private class ThumbTask extends AsyncTask<Void, Void, Bitmap> {
        private final ImageView thumb;
        private final String url;

        ThumbTask(ImageView thumb, String url) {
            this.thumb = thumb;
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            thumbs.put(url, bitmap);
            if (url.equals(thumb.getTag())) {
                thumb.setImageBitmap(bitmap);
            }
        }
    }
}
