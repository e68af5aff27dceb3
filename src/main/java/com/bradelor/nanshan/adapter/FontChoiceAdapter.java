/*
 * Lists the display names of the fonts in FontConfig and shows a check mark on the row whose font
 * file name equals the font stored in ReaderSettings. FontConfig.fontNameIds and fontFileNames are
 * read as parallel arrays, so row i's name and file name come from the same index.
 */
package com.bradelor.nanshan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradelor.nanshan.R;
import com.bradelor.nanshan.config.FontConfig;
import com.bradelor.nanshan.settings.ReaderSettings;

import java.util.ArrayList;
import java.util.List;

public class FontChoiceAdapter extends BaseAdapter {

    private Context context;
    private List<String> fontNames;

    public FontChoiceAdapter(Context context) {
        fontNames = new ArrayList<>();
        this.context = context;
        // Names are resolved once here, in FontConfig order, so each list position matches the
        // array index used in getView.
        for (int i = 0; i < FontConfig.fontNameIds.length; i++) {
            fontNames.add(this.context.getString(FontConfig.fontNameIds[i]));
        }
    }

    @Override
    public int getCount() {
        return fontNames.size();
    }

    @Override
    public Object getItem(int position) {
        return fontNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_choice_font, parent, false);
        }
        String fontName = fontNames.get(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.text_font_name);
        View mImageView = convertView.findViewById(R.id.image_selected);
        // The current font is read from settings on every bind, so calling notifyDataSetChanged
        // after a font change moves the mark.
        if (FontConfig.fontFileNames[position].equals(ReaderSettings.getInstance(context).getFontName())) {
            mImageView.setVisibility(View.VISIBLE);
        } else {
            mImageView.setVisibility(View.GONE);
        }


        nameText.setText(fontName == null ? "" : fontName);
        // The tag carries the font's file name, not its display name.
        nameText.setTag(FontConfig.fontFileNames[position]);
        return convertView;
    }
}
