package com.example.zh_android.ui;

/**
 * A row of PictureAdapter: a title and a drawable id.
 */
class Picture {
	private final String title;
	private final int imageId;

	Picture(String title, int imageId) {
		this.title = title;
		this.imageId = imageId;
	}

	public String getTitle() {
		return title;
	}

	public int getImageld() {
		return imageId;
	}
}
