package com.example.zh_android.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of a PictureAdapter row, kept as the row's tag.
 */
class ViewHolder {
	TextView title;
	ImageView image;
}
