/*
 * A file picker screen that lists one directory at a time, starting at the external storage
 * directory, and hands a chosen file back to its caller. onCreate reads the "fileId" extra to pick
 * the suffix filter and the icon map, then wires the back image and the list clicks. Both handlers
 * change the shared path field and then call refreshFileList, which rebuilds list and the adapter
 * from disk. Picking a regular file ends the activity with result code 17 and puts the file's
 * "path" and "name" into the launching intent.
 */
package com.example.zh_android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zh_android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenFileActivity extends Activity {
	public static String tag = "OpenFileDialog";
	public static final String fileType=".zhw";
	public static final String cloderType=".zhcode";
	/**
	 * Built from the storage directory's File string; it is both the starting path and the
	 * fallback when a parent is missing.
	 */
	public static final String sRoot = "" + Environment.getExternalStorageDirectory();
	public static final String sParent = "..";
	public static final String sFolder = ".";
	public static final String sEmpty = "";
	private Context mContext;
	private ListView listView;
	/**
	 * Rows shown by the ListView, each map holding "name", "path" and "img"; the click handler
	 * indexes it by row position, so it must stay in step with the adapter.
	 */
	private List<Map<String, Object>> list = null;
	/**
	 * Stays null when "fileId" is neither 16 nor 17, and refreshFileList then shows every file.
	 */
	private String suffix = null;
	private String path = sRoot;
	private ImageView imbtnBreak;
	private TextView txtViem;
	/**
	 * Keys are the sRoot, sParent and sFolder markers, "file" and sEmpty; while it is null every
	 * icon id is 0.
	 */
	private Map<String, Integer> imagemap=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_file);
		listView=(ListView) findViewById(R.id.listView);
		txtViem=(TextView) findViewById(R.id.filedialogitem_path);
		imbtnBreak=(ImageView) findViewById(R.id.imbtn_break);
		mContext=this;
		Bundle extras=getIntent().getExtras();
		Integer id=extras.getInt("fileId");
		Integer img_dir = R.drawable.filedialog_folder;
		Integer img_backUp = R.drawable.filedialog_folder_up;
		Integer img_drep = R.drawable.filedialog_root;
		Integer img_file = R.drawable.filedialog_file;
		// "fileId" selects which file type is listed
		if(id==16){
			suffix=fileType;
			imagemap= new HashMap<String, Integer>();
			imagemap.put(sRoot, img_drep); 
			imagemap.put(sParent, img_backUp); 
			imagemap.put(sFolder, img_dir); 
			imagemap.put("file", img_file); 
			imagemap.put(sEmpty, img_file); 
		}else if(id==17){
			suffix=cloderType;
			imagemap=new HashMap<String, Integer>();
			imagemap.put(sRoot, img_drep); 
			imagemap.put(sParent, img_backUp); 
			imagemap.put(sFolder, img_dir); 
			imagemap.put("file", img_file); 
			imagemap.put(sEmpty, img_file); 
		}
		txtViem.setText(path);
		imbtnBreak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Walks up from path, also above sRoot; at the filesystem top getParent is null,
				// so path is reset and the screen closes.
				String parentPath = new File(path).getParent();
				if(parentPath != null){
					path=parentPath;
				}else{
					path=sRoot;
					finish();
				}
				txtViem.setText(path);
				refreshFileList();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Both values come from the row map that refreshFileList built for this position.
				String pathtemp = (String) list.get(position).get("path");
				String filename = (String) list.get(position).get("name");
				// Entries named with a marker move to the parent of the row's path rather than
				// into it.
				if (filename.equals(sRoot) || filename.equals(sParent)) { 
					File file=new File(pathtemp);
					String parentPath = file.getParent();
					if(parentPath != null){
						path=parentPath;
					}else{
						path=sRoot;
					}
					
				txtViem.setText(path);
				}else{
					File file=new File(pathtemp);
					if(file.isFile()){
						// Reuses the launching intent, so the caller gets its own extras back
						// together with the chosen path and name.
						Intent intent=getIntent();
						Bundle bundle=new Bundle();
						bundle.putString("path", pathtemp);
						bundle.putString("name", filename);
						intent.putExtras(bundle);
						setResult(17, intent);
						finish();
						// Returning skips the refresh below, since the activity is finishing.
						return;
					}
					else{
						// An entry that is neither a file nor a directory leaves path unchanged,
						// and the refresh just redraws the same folder.
						if(file.isDirectory()){
							txtViem.setText(pathtemp);
							path=pathtemp;
						}
					}
				  }
					refreshFileList();
				}
							
		});
		
		refreshFileList();
	}
	
	/**
	 * Lists path with listable subfolders first and matching files after, and binds a new
	 * SimpleAdapter each time. It returns -1 with a toast when the directory can't be listed, else
	 * the number of raw entries, filtered ones included: 3 folders and 5 files of which 2 end in
	 * .zhw return 8 but show 5 rows.
	 */
	private int refreshFileList() {
		File[] fileArray = null;
		// listFiles gives null for a missing or unreadable path; the empty catch also leaves
		// fileArray null when an exception is thrown.
		try {
			File file = new File(path);
			fileArray = file.listFiles();
		} catch (Exception e) {
		}
		if (fileArray == null) {
			Toast.makeText(this,this.getResources().getString(R.string.there_is_no_access_to), Toast.LENGTH_SHORT).show();
			return -1;
		}
		// The same list object is reused, so the field stays the adapter's backing list.
		if (list != null ) {
			list.clear();
		} else {
			list = new ArrayList<Map<String, Object>>(fileArray.length);
		}
		
		ArrayList<Map<String, Object>> folderList = new ArrayList<Map<String, Object>>();
		ArrayList<Map<String, Object>> fileList = new ArrayList<Map<String, Object>>();
		for (File file : fileArray) {
			// Folders whose contents can't be listed are left out, so a tap never leads into a
			// directory that this method would then reject.
			if (file.isDirectory() && file.listFiles() != null) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("name", file.getName());
				map.put("path", file.getPath());
				map.put("img", getImageId(sFolder));
				folderList.add(map);
			} else if (file.isFile()) {
				String fileSuffix = getSuffix(file.getName()).toLowerCase();
				// A file matches when no suffix is set, or when "." plus its lowercased extension
				// is suffix. "Map.ZHW" gives ".zhw" and matches ".zhw"; "a.zh" does not. Names
				// without an extension never match a set suffix.
				if (suffix == null || suffix.length()==0 || 
					(fileSuffix.length() > 0) 
					&& (suffix.equals("." + fileSuffix))) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("name", file.getName());
					map.put("path", file.getPath());
					// The bare extension, such as "zhw", is not a key in imagemap, so the sEmpty
					// fallback in getImageId supplies the file icon.
					map.put("img", getImageId(fileSuffix));
					fileList.add(map);
				}				
			}
		}
		list.addAll(folderList); 
		list.addAll(fileList);

		SimpleAdapter adapter =new SimpleAdapter(this, list , 
				R.layout.filedialogitem,
				new String[] { "img", "name" }, 
				new int[] { R.id.filedialogitem_img , R.id.filedialogitem_name }); 
		listView.setAdapter(adapter);
		return fileArray.length;
	}
	
	/**
	 * Returns the text after the last dot, or sEmpty when there is none: "a.tar.gz" gives "gz",
	 * "a." gives "" and ".nomedia" gives "nomedia".
	 */
	private String getSuffix(String filename) {
		int dix = filename.lastIndexOf('.'); 
		if (dix < 0) {
			return sEmpty;
		} else {
			 String sfx=filename.substring(dix+1);
			 return sfx;
		}
	}
	/**
	 * Falls back to the sEmpty entry, and to 0 when imagemap is null or has neither key.
	 */
	private int getImageId(String s) {
		if (imagemap == null) {
			return 0;
		} else if (imagemap.containsKey(s)) {
			return imagemap.get(s);
		} else if (imagemap.containsKey(sEmpty)) {
			return imagemap.get(sEmpty);
		} else {
			return 0;
		}
	}
}
