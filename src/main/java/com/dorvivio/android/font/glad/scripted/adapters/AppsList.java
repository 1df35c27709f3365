/*
 * Holds the other-apps feed entries in the order they were added; getItem throws on a position
 * outside 0 to getCount() minus one, as List.get does.
 */
package com.dorvivio.android.font.glad.scripted.adapters;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's entries in their order.
 */
public class AppsList {
    private final List<AppInfo> items = new ArrayList<AppInfo>();

    public void addItem(AppInfo app) {
        items.add(app);
    }

    public AppInfo getItem(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items.size();
    }
}
