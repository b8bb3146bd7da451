package com.example.zh_android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Cells of the saved Wi-Fi grid: the list alternates SSID and password, one cell each, so a
 * two-column grid shows one network per row.
 */
public class UserInfoAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> list;

    public UserInfoAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            cell = new TextView(context);
            cell.setPadding(pad, pad, pad, pad);
        }
        cell.setText(list.get(position));
        return cell;
    }
}
