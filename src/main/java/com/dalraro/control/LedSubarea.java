/*
 * One region of a LedItem holding a single LedContent, with a size, an offset and an enabled flag;
 * ReDraw passes drawing on to that content.
 */
package com.dalraro.control;

import android.graphics.Bitmap;

import com.dalraro.control.define.LedEdge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LedSubarea {
	
	private String id;
	private String name;	
	private LedItem parentItem;
	
	
	public boolean isEnable() {
		return isEnable;
	}
	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
	private boolean isEnable = false;
	
	
	public List<LedContent> ContentList = new ArrayList<LedContent>();
	/**
	 * Replaces the list with a new one holding only this content, so at most one content is kept;
	 * the content gets this subarea as parent and a fresh LedEdge.
	 */
	public void AddContent(LedContent content){
		this.ContentList  = new ArrayList<LedContent>();
		this.ContentList.add(content);
		this.content = content;
		this.content.parent = this;
		this.content.Edge = new LedEdge();
	}
	private LedContent content;
	public LedContent getContent(){
		return this.content;
	}
	public void setContent(LedContent content){
		this.content = content;
	}
	public LedItem getParentItem(){
		return this.parentItem;
	}
	public void setParentItem(LedItem item){
		this.parentItem = item;
		
	}
	private Bitmap lastContent;
	public int width = 16;
	public int height = 16;
	//偏移
	public int x = 0;
	public int y = 0;
	
	
	
	public int getContentNum(){
		return 0;
	}
	
	private Bitmap lastDrawing;
	
	/**
	 * Saves the content's text before redrawing and puts it back afterwards, also on IOException,
	 * so whatever content.ReDraw does to the text does not last.
	 */
	public void ReDraw(){
		String content = this.content.setting.getContent();
		try {
			this.content.ReDraw();
			this.content.setting.setContent(content);
		} catch (IOException e) {
			this.content.setting.setContent(content);;
			e.printStackTrace();
		}
	}

}
