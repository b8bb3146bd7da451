package com.example.zh_android.ui;

/**
 * A row of LineTypeAdapter: a title only.
 */
class PictureType {
	private final String title;

	PictureType(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
