package com.dorvivio.android.font.glad.scripted.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One card a font, showing its display name. The card layout is a TextView.
 */
public class FontsArrayAdapter extends ArrayAdapter<Fonts> {

    public FontsArrayAdapter(Context context, int resource, List<Fonts> fonts) {
        super(context, resource, fonts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView card = (TextView) super.getView(position, convertView, parent);
        card.setText(getItem(position).getName());
        return card;
    }
}
