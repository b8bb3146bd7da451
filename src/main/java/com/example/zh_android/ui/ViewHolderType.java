package com.example.zh_android.ui;

import android.widget.TextView;

/**
 * View of a LineTypeAdapter row, kept as the row's tag.
 */
class ViewHolderType {
	TextView title;
}
