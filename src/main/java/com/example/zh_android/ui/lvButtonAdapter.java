/*
 * Binds each row map to its views, and starts a DownloadManager download when a row's button is
 * tapped. Each row map is also the row's state. An ItemDownId entry means the font is downloading
 * and ItemDone means it is finished. A half-second poll copies the byte counts into the progress
 * entries. queryDownloadStatus, called from outside with a finished id, moves a row to done or
 * back to idle, or retries with url2. setDownloadManager must be called before the first tap.
 */
package com.example.zh_android.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zh_android.R;
import com.example.zh_android.shere.FontInfo;
import com.example.zh_android.shere.FontXmlFileReadOrWite;
import com.example.zh_android.shere.ShereDefine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Rows of the font download list. from/to pair by position: font name, progress bar, progress
 * text and download button (its background drawable). A tap downloads the font's url1 into
 * ShereDefine.strFontPath through DownloadManager, url2 when url1 fails; a finished font is
 * entered in the font index, where the font spinner finds it.
 */
class lvButtonAdapter extends BaseAdapter {
	/**
	 * Set while a download runs and removed when it ends. Its presence alone decides the
	 * "downloading" state.
	 */
	private static final String ITEM_DOWN_ID = "ItemDownId";
	private static final String ITEM_FILE = "ItemFile";
	/**
	 * Marks that the second link has already been tried, so a failure of url2 ends the attempt
	 * instead of looping.
	 */
	private static final String ITEM_URL2_TRIED = "ItemUrl2Tried";
	private static final String ITEM_DONE = "ItemDone";

	private final Context context;
	private final ArrayList<HashMap<String, Object>> list;
	private final int resource;
	private final String[] from;
	private final int[] to;
	private DownloadManager downloadManager;
	/**
	 * Bound to the main looper, so the poll and its notifyDataSetChanged run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** Refreshes the progress of running downloads every half second while there are any. */
	private final Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			for (HashMap<String, Object> map : list) {
				Long id = (Long) map.get(ITEM_DOWN_ID);
				if (id == null) {
					continue;
				}
				Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(id));
				if (c.moveToFirst()) {
					long total = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
					long done = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
					// The total stays unknown (not positive) until the server reports a size, so
					// the old progress is kept. Example: 512000 of 2048000 bytes gives 25.
					if (total > 0) {
						setProgress(map, (int) (done * 100 / total));
					}
				}
				c.close();
			}
			notifyDataSetChanged();
			// The poll re-posts itself only while some row still has a download id, so it stops by
			// itself after the last one ends.
			if (getCurrectDownCount() > 0) {
				handler.postDelayed(this, 500);
			}
		}
	};

	/**
	 * from and to pair by index and need four entries each. from[3] must map to an Integer
	 * drawable id. Rows also need "ItemUrl1" and may have "ItemUrl2".
	 */
	public lvButtonAdapter(Context context, ArrayList<HashMap<String, Object>> list, int resource,
			String[] from, int[] to) {
		this.context = context;
		this.list = list;
		this.resource = resource;
		this.from = from;
		this.to = to;
	}

	public void setDownloadManager(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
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
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(resource, parent, false);
		}
		final HashMap<String, Object> map = list.get(position);
		((TextView) row.findViewById(to[0])).setText(String.valueOf(map.get(from[0])));
		// Absent before the first download, so the bar shows 0 and the text is empty.
		Object progress = map.get(from[1]);
		((ProgressBar) row.findViewById(to[1])).setProgress(progress == null ? 0 : (Integer) progress);
		Object proValue = map.get(from[2]);
		((TextView) row.findViewById(to[2])).setText(proValue == null ? "" : String.valueOf(proValue));

		View button = row.findViewById(to[3]);
		button.setBackgroundResource((Integer) map.get(from[3]));
		// Done takes priority over downloading, and downloading over download.
		int text = map.containsKey(ITEM_DONE) ? R.string.complete
				: map.containsKey(ITEM_DOWN_ID) ? R.string.downing : R.string.download;
		if (button instanceof TextView) {
			((TextView) button).setText(text);
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps on a finished or running font are ignored, so one row never has two
				// downloads.
				if (!map.containsKey(ITEM_DONE) && !map.containsKey(ITEM_DOWN_ID)) {
					// A fresh tap gives url2 its fallback chance again, even if an earlier attempt
					// already used it.
					map.remove(ITEM_URL2_TRIED);
					startDownload(map, (String) map.get("ItemUrl1"));
				}
			}
		});
		return row;
	}

	private void startDownload(HashMap<String, Object> map, String url) {
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		File file = new File(ShereDefine.strFontPath + fileName);
		// An old copy would make DownloadManager save the new one under another name.
		file.delete();
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationUri(Uri.fromFile(file));
		request.setTitle(String.valueOf(map.get(from[0])));
		// enqueue returns the id that the poll and queryDownloadStatus look rows up by. ITEM_FILE
		// is needed later to build the index path.
		map.put(ITEM_DOWN_ID, downloadManager.enqueue(request));
		map.put(ITEM_FILE, fileName);
		setProgress(map, 0);
		notifyDataSetChanged();
		// Cancelling the pending poll first keeps a single poll loop running, however many
		// downloads start.
		handler.removeCallbacks(progressRunnable);
		handler.postDelayed(progressRunnable, 500);
	}

	/**
	 * Writes both the bar value and its text, e.g. 40 and "40%".
	 */
	private void setProgress(HashMap<String, Object> map, int value) {
		map.put(from[1], value);
		map.put(from[2], value + "%");
	}

	/** Called for each finished download; only this list's downloads are handled. */
	public void queryDownloadStatus(long downloadId) {
		for (HashMap<String, Object> map : list) {
			Long id = (Long) map.get(ITEM_DOWN_ID);
			// Unboxes the stored Long for the comparison. Ids belonging to other lists match no
			// row and are skipped.
			if (id == null || id != downloadId) {
				continue;
			}
			Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
			// -1 when DownloadManager no longer has a record for the id.
			int status = c.moveToFirst() ? c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) : -1;
			c.close();
			if (status == DownloadManager.STATUS_SUCCESSFUL) {
				map.remove(ITEM_DOWN_ID);
				setProgress(map, 100);
				addToFontIndex(map);
			} else if (status == -1) {
				// removed, e.g. cancelled from the notification
				map.remove(ITEM_DOWN_ID);
				setProgress(map, 0);
			} else if (status == DownloadManager.STATUS_FAILED) {
				// The failed record is removed before retrying, so the url2 attempt gets a new id.
				downloadManager.remove(downloadId);
				map.remove(ITEM_DOWN_ID);
				String url2 = (String) map.get("ItemUrl2");
				if (!map.containsKey(ITEM_URL2_TRIED) && url2 != null && url2.length() > 0) {
					map.put(ITEM_URL2_TRIED, true);
					startDownload(map, url2);
				} else {
					setProgress(map, 0);
					Toast.makeText(context, R.string.load_the_erroe, Toast.LENGTH_SHORT).show();
				}
			}
			// Ids are unique, so the first matching row is the only one.
			notifyDataSetChanged();
			return;
		}
	}

	/** The font's name replaces any older entry of that name in the index. */
	private void addToFontIndex(HashMap<String, Object> map) {
		String name = String.valueOf(map.get(from[0]));
		// A missing or unreadable index gives null, and the list then starts empty.
		ArrayList<FontInfo> fonts = FontXmlFileReadOrWite.getFontListFromXml(ShereDefine.strFontIndexPath);
		if (fonts == null) {
			fonts = new ArrayList<FontInfo>();
		}
		Iterator<FontInfo> it = fonts.iterator();
		while (it.hasNext()) {
			if (it.next().getFontName().equals(name)) {
				it.remove();
			}
		}
		fonts.add(new FontInfo(name, ShereDefine.strFontPath + map.get(ITEM_FILE)));
		try {
			FontXmlFileReadOrWite.writeFontListToXml(ShereDefine.strFontIndexPath, fonts);
			// Marked done only after the index is written. If the write fails, the row falls back
			// to the download state and can be tapped again.
			map.put(ITEM_DONE, true);
		} catch (IOException e) {
			setProgress(map, 0);
			Toast.makeText(context, R.string.load_the_erroe, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Counts rows with a download id, i.e. downloads still running.
	 */
	public int getCurrectDownCount() {
		int count = 0;
		for (HashMap<String, Object> map : list) {
			if (map.containsKey(ITEM_DOWN_ID)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Stops the poll and removes each running download from DownloadManager. Finished rows and the
	 * progress values are left as they were.
	 */
	public void CancelAllDownLoad() {
		handler.removeCallbacks(progressRunnable);
		for (HashMap<String, Object> map : list) {
			Long id = (Long) map.get(ITEM_DOWN_ID);
			if (id != null) {
				downloadManager.remove(id);
				map.remove(ITEM_DOWN_ID);
			}
		}
	}
}
