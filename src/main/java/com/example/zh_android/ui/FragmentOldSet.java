/*
 * Lists LedProject's send history, showing content and send date for each entry, and lets the user
 * edit or delete an entry through a dialog on tap or a context menu on long press. Both paths act
 * on the list position, which equals the history index because the rows are built in history
 * order. Edit calls getContentFromHistory and then tells the listener given to
 * setIsloadDataListener loadComplete(0, 0). Delete removes the entry and rebuilds the list with
 * reStartView, so later positions again match the history.
 */
package com.example.zh_android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.zh_android.R;
import com.example.zh_android.thread.IsLoadDataListener;
import com.dalraro.control.LedProject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragmentOldSet extends Fragment {
	String[] oldInfoText;
	String[] oldInfoTime;
	private ListView list;
	private Context mContext;
	/**
	 * Both edit paths call this listener, so it has to be set before the user picks edit.
	 */
	private IsLoadDataListener isloadDataListener;

	public void setIsloadDataListener(IsLoadDataListener isloadDataListener) {
		this.isloadDataListener = isloadDataListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
                .inflate(R.layout.fragment_oldset, container, false);
		// Taken from the inflated view; used to build the dialog and to read the menu strings.
		mContext = view.getContext();
		this.list = (ListView) view.findViewById(R.id.listView1);
		ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// Row i comes from history entry i; "ItemInfo" is shown in txtInfo and "ItemTime" in
		// txtTime.
		for (int i = 0; i < LedProject.getInstance().getSendHistory().size(); i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("ItemInfo", LedProject.getInstance().getSendHistory()
					.get(i).getContent());
			item.put("ItemTime", LedProject.getInstance().getSendHistory()
					.get(i).getSendDate());
			items.add(item);
		}

		SimpleAdapter adapter = new SimpleAdapter(getActivity(), items,
				R.layout.list_oldset_view, new String[] { "ItemInfo",
						"ItemTime" }, new int[] { R.id.txtInfo, R.id.txtTime });
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The dialog items are indexed 0 for edit and 1 for delete, and the final position
				// captured from the tap selects the history entry.
				new AlertDialog.Builder(mContext)
						.setTitle(mContext.getString(R.string.operation))
						.setItems(new String[] {mContext.getString(R.string.editor),mContext.getString(R.string.delete)},
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											LedProject.getInstance()
													.getContentFromHistory(
															position);
											isloadDataListener
											.loadComplete(0, 0);
											break;
										case 1:
											LedProject.getInstance().removeHistory(
													position);
											reStartView();
											break;
										}
									}
								}).setNegativeButton(null, null).show();
			
			}
		});
		
		// The item ids 0 and 1 added here are the ones onContextItemSelected switches on.
		list.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle(mContext.getString(R.string.operation));
				menu.add(0, 0, 0, mContext.getString(R.string.editor));
				menu.add(0, 1, 0, mContext.getString(R.string.delete));
			}
		});

		return view;
	}

	/**
	 * Reads the long-pressed row from AdapterContextMenuInfo; ids other than 0 and 1 go to super,
	 * which decides the return value.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int position = info.position;
		switch (item.getItemId()) {
		case 0:
			LedProject.getInstance().getContentFromHistory(position);
			isloadDataListener
			.loadComplete(0, 0);
			break;
		case 1:
			LedProject.getInstance().removeHistory(position);
			reStartView();
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}

	/**
	 * Rebuilds all rows from the current history and replaces the adapter. The key order is
	 * swapped compared with onCreateView, but each key is still paired with the same view, so the
	 * rows look the same.
	 */
	public void reStartView() {
		ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < LedProject.getInstance().getSendHistory().size(); i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("ItemInfo", LedProject.getInstance().getSendHistory()
					.get(i).getContent());
			item.put("ItemTime", LedProject.getInstance().getSendHistory()
					.get(i).getSendDate());
			items.add(item);
		}

		SimpleAdapter adapter = new SimpleAdapter(getActivity(), items,
				R.layout.list_oldset_view, new String[] { "ItemTime",
						"ItemInfo" }, new int[] { R.id.txtTime, R.id.txtInfo });
		list.setAdapter(adapter);
	}

}
