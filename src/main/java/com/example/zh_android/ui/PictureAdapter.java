/*
 * Adapter that turns an array of drawable ids into list rows that all share one title. getView
 * inflates list_image_view only when no view is recycled and caches the title and image views in a
 * ViewHolder tag. setBoard switches image rows from plain drawables to a strip tiled by
 * createRepeater.
 */
package com.example.zh_android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zh_android.R;

import java.util.ArrayList;
import java.util.List;

class PictureAdapter extends BaseAdapter {
	private boolean isBoard = false;
	private List<Picture> pictures = new ArrayList<Picture>();
	private LayoutInflater inflater;
	
	/**
	 * Adds one Picture per entry in images, all with the same title text; a null title becomes
	 * "null" through String.valueOf.
	 */
	public PictureAdapter(String title,int[] images, Context context) {
		inflater = LayoutInflater.from(context);
		for (int i = 0; i < images.length; i++){
			this.pictures.add(new Picture(String.valueOf(title), images[i]));
		}
	}
	
	public void setBoard(boolean isBoard) {
		this.isBoard = isBoard;
	}
	
	public int getCount(){
		if (pictures != null){
			return pictures.size();
		}
		return 0;
	}
	
	public Object getItem(int position) {
		return pictures.get(position);
	}
	
	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder listItemView;
		// A recycled view already carries its ViewHolder in the tag, so findViewById runs only
		// when a row is inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_image_view, null);
			listItemView = new ViewHolder();
			listItemView.title = (TextView)convertView.findViewById(R.id.iv_text);
			listItemView.image = (ImageView)convertView.findViewById(R.id.iv_image);
			convertView.setTag(listItemView);
		}else{
			listItemView = (ViewHolder)convertView.getTag();
		}
		listItemView.title.setText(pictures.get(position).getTitle());
		int image = pictures.get(position).getImageld();
		// An id of 0 hides the image; the other branch sets it visible again because a recycled
		// view may have been hidden.
		if (image == 0){
			listItemView.image.setVisibility(View.GONE);
		}else{
			if (isBoard){
				// The tile is decoded on every bind and repeated into a 256 by 4 pixel bitmap.
				Bitmap tile = BitmapFactory.decodeResource(convertView.getResources(), image);
				Bitmap bmp = createRepeater(256, 4, tile);
				listItemView.image.setImageBitmap(bmp);
			}else{
				listItemView.image.setImageResource(image);
			}
			listItemView.image.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * @return 横向重复，纵向截取的一个bitmap.
	 */
	public static Bitmap createRepeater(int width, int height, Bitmap src) {
		// Ceiling division so a partial tile fills the last gap: width 256 with a 100 px tile
		// gives (256+99)/100 = 3 tiles at x 0, 100 and 200, the third clipped at the edge.
		int count = (width + src.getWidth() - 1) / src.getWidth();
		int count2 = (height + src.getHeight() - 1) / src.getHeight();

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		for (int j = 0; j < count2; j++) {
			for (int i = 0; i < count; i++) {
				canvas.drawBitmap(src, i * src.getWidth(), j * src.getHeight(),
						null);
			}
		}
		return bitmap;
	}
}
