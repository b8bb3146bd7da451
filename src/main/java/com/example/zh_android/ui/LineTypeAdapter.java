/*
 * Spinner adapter that wraps each given title in a PictureType and shows it as one text row. Rows
 * reuse recycled views through a holder stored in the view's tag. The first eight rows get one
 * background colour and the rest another.
 */
package com.example.zh_android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zh_android.R;

import java.util.ArrayList;
import java.util.List;

class LineTypeAdapter extends BaseAdapter {
    /**
     * Filled once in the constructor, in the order of the titles array.
     */
    private List<PictureType> pictures = new ArrayList<PictureType>();
    private LayoutInflater inflater;

    LineTypeAdapter(String[] titles, Context context) {
        inflater = LayoutInflater.from(context);
        for (String title : titles) {
            pictures.add(new PictureType(title));
        }
    }

    @Override
    public int getCount() {
        if (pictures != null) {
            return pictures.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolderType viewHolderType;
        // A new row stores its holder in the tag, and a recycled row reads it back, so
        // findViewById runs once per row view.
        if (view == null) {
            view = inflater.inflate(R.layout.spinner_item, null);
            viewHolderType = new ViewHolderType();
            viewHolderType.title = (TextView) view.findViewById(R.id.txt_spinner_item);
            view.setTag(viewHolderType);
        } else {
            viewHolderType = (ViewHolderType) view.getTag();
        }

        viewHolderType.title.setText(pictures.get(i).getTitle());
        // Positions 0 to 7 use screenspinnerbefor and 8 onward use screenspinnerafter; position 7
        // gets the first colour and 8 the second.
        if (i < 8) {
            viewHolderType.title.setBackgroundColor(view.getResources().getColor(R.color.screenspinnerbefor));
        } else {
            viewHolderType.title.setBackgroundColor(view.getResources().getColor(R.color.screenspinnerafter));
        }

        return view;
    }
}
