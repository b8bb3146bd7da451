/*
 * Shows the panel's items (the panel's itemList) as rows in a list with three modes kept in the
 * static isDeleteModel: 0 to select, 1 to delete and 2 to reorder. In mode 0 a tap makes that item
 * the panel's current item and snaps the slide layout to screen 0. In mode 1 a tap asks before
 * deleting, and in mode 0 a long press switches to mode 2. Each of showItem, showDeleteItem and
 * showMoveItem sets the mode, swaps the edit and move bars, rebuilds the Thing rows from itemList
 * and hands them to the single MyAdapter. Item names are renumbered 1..n after an add, a delete or
 * a confirmed move.
 */
package com.example.zh_android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zh_android.R;
import com.example.zh_android.shere.FontDownUrl;
import com.dalraro.control.LedItem;
import com.dalraro.control.LedProject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ItemEditeProgram extends LinearLayout {
	private Context mContext;
	private ListView listItem;
	private LinearLayout linerMove, linerEdit;
	private Button removeItem,addItem,moveOk;
	/**
	 * The rows last built; they are rebuilt from itemList on every mode change, never edited in
	 * place.
	 */
	private List<Thing> lists;
	private lvItemAdapter listItemAdapter;//item适配器
	private MyAdapter myAdapter;
	private ImageButton imbtnReturn;//返回

	private List<FontDownUrl> fontUrlList;

	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	String urlDownload = "http://www.vendor.example/WIFI_Config.xml";
	/**
	 * Set to the most recently constructed instance, so other code can reach the view through the
	 * class.
	 */
	public static ItemEditeProgram program;
	public static int isDeleteModel = 0;// 0出员你模式1删除模式2移动模式
	/**
	 * -1 means no row is highlighted by getLists until an item is tapped or added; only getLists
	 * reads this index.
	 */
	private int currentItemIndex=-1;
	/**
	 * Kept in a field because the dialog's Yes callback runs after onItemClick has returned.
	 */
	private  int nowdeleteItemPosition = 0;

	public ItemEditeProgram(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated with attach set to true, so the inflated layout becomes this view's own child.
		View view = LayoutInflater.from(context).inflate(R.layout.activity_item_edite_item, this, true);
		program=this;
		mContext = view.getContext();
		removeItem = (Button) view.findViewById(R.id.btn_edit_delete_all_item);
		addItem = (Button) view.findViewById(R.id.btn_edit_add_new_item);
		moveOk = (Button) view.findViewById(R.id.btn_move_ok);
		listItem = (ListView) view.findViewById(R.id.item_list);
		linerMove = (LinearLayout) view.findViewById(R.id.liner_move);
		linerEdit = (LinearLayout) view.findViewById(R.id.liner_edit);
		/**
		 * 设置Item的单击监听
		 */
		listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
										final int position, long id) {
				// Delete mode: the tap only opens a confirmation dialog, and the removal happens
				// in its Yes handler.
				if (isDeleteModel == 1) {
//点击时弹出提示框
					nowdeleteItemPosition=position;
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage(getResources().getString(R.string.are_you_sure_you_want_to_delte_item) + LedProject
							.getInstance().getPanel().itemList.get(position).getItemName())
							.setCancelable(false)
							.setPositiveButton(getResources().getString(R.string._yes), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// With only one item left, the delete is refused and a toast
									// is shown, so the panel always keeps at least one item.
									if(LedProject.getInstance().getPanel().itemList.size()<2){
										Toast.makeText(MainActivity.getInstance(), getResources().getString(R.string.manter_programa), Toast.LENGTH_SHORT).show();
									}
									else{
										MainActivity.slideLayout.setmFirstLayout(false);
										//false是选择模式 true说明是编辑模式
										LedProject.getInstance().getPanel().itemList.remove(nowdeleteItemPosition);
										// The last remaining item becomes current, whichever one
										// was removed; with [A,B,C], removing A leaves [B,C] and C
										// becomes current.
										LedProject.getInstance().getPanel().setItem(LedProject.getInstance().getPanel().itemList.get(LedProject.getInstance().getPanel().itemList.size()-1));
										// Names follow positions, so deleting item 2 of items
										// named 1,2,3 renames the remaining two to 1,2.
										for(int i=0;i<LedProject.getInstance().getPanel().itemList.size();i++){
											LedProject.getInstance().getPanel().itemList.get(i).setItemName(i+1);
										}
										// Stays in delete mode and rebuilds the rows so the
										// removed item disappears.
										showDeleteItem();
									}

								}
							}).setNegativeButton(getResources().getString(R.string._no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}else if (isDeleteModel==0){
					// Select mode: the tapped item becomes current and its index is remembered for
					// highlighting. Taps in move mode (2) are ignored.
					LedProject.getInstance().getPanel().setItem(LedProject.getInstance().getPanel().itemList
							.get(position));
					currentItemIndex=position;
					MainActivity.slideLayout.snapToScreen(0, 1);
				}
			}
		});
		listItem.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
				if(isDeleteModel==0){
					showMoveItem();
				}
				// Returns false, so the long press is not reported as consumed.
				return false;
			}
		});
		removeItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.slideLayout.setmFirstLayout(false);//如果已删除模式
				// Toggles between delete mode and normal mode; in move mode only the two
				// MainActivity calls run.
				if(isDeleteModel==1){
					showItem();
				}else if (isDeleteModel==0){
					showDeleteItem();
				}
				MainActivity.getInstance().drawDisplay(false);
			}
		});
		addItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LedItem ledItem = new LedItem();
				// Named one past the current count, then every name is reassigned by position
				// right below.
				ledItem.setItemName(LedProject.getInstance().getPanel().itemList.size() + 1);
				LedProject.getInstance().getPanel().AddItem(ledItem);
				for(int i=0;i<LedProject.getInstance().getPanel().itemList.size();i++){
					LedProject.getInstance().getPanel().itemList.get(i).setItemName(i+1);
				}
				// The last item in the list becomes the one that is highlighted and current before
				// the editor screen is shown.
				currentItemIndex = LedProject.getInstance().getPanel().itemList.size()-1;
				LedProject.getInstance().getPanel().setItem(LedProject.getInstance().getPanel().itemList.get(currentItemIndex));
				MainActivity.slideLayout.snapToScreen(0,1);
			}
		});
		moveOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dragging reorders itemList without renaming, so names are reassigned here to
				// match the new order before returning to mode 0.
				for(int i=0;i<LedProject.getInstance().getPanel().itemList.size();i++){//赋值
					LedProject.getInstance().getPanel().itemList.get(i).setItemName(i+1);
				}
				showItem();
			}
		});
		linerMove.setVisibility(View.GONE);
		lists = getLists();
		// The adapter is created once here; the show methods later only swap its list.
		listItem.setAdapter(new MyAdapter(mContext, lists));
		// Also resets the static mode, which may still hold a value left by an earlier instance.
		showItem();
	}

	/**
	 * 绑定ListView的Item数据，这里面使用的布局都是一样的所以其实可以使用一个方法的
	 */
	public void showItem() {
		isDeleteModel=0;
		((DragListView) listItem).setMoveState(0);
		linerMove.setVisibility(View.GONE);
		linerEdit.setVisibility(View.VISIBLE);
		lists=getLists();
		final MyAdapter myAdapter = (MyAdapter) listItem.getAdapter();
		myAdapter.setList(lists);
		myAdapter.notifyDataSetChanged();
	}//初次进入默认显示的界面

	private void showDeleteItem() {
		linerMove.setVisibility(View.GONE);
		linerEdit.setVisibility(View.VISIBLE);
		isDeleteModel=1;//改变trisDeleteModel的值
		((DragListView) listItem).setMoveState(0);
		lists = StartDeleteItem();
		final MyAdapter myAdapter = (MyAdapter) listItem.getAdapter();
		myAdapter.setList(lists);
		myAdapter.notifyDataSetChanged();
	}//点击删除按钮的界面

	private void showMoveItem() {
		linerMove.setVisibility(View.VISIBLE);
		linerEdit.setVisibility(View.GONE);
		((DragListView) listItem).setMoveState(1);
		isDeleteModel=2;
		lists = StartMoveItem();
		final MyAdapter myAdapter = (MyAdapter) listItem.getAdapter();
		myAdapter.setList(lists);
		myAdapter.notifyDataSetChanged();
	}//长按后开始移动

	/**
	 *连接数据源
	 * @return lists1
	 */
	private List<Thing> getLists(){
		Thing thing;
		List<Thing> lists1= new ArrayList<Thing>();
		LedItem item;
		String text ;
		for(int i=0; i <LedProject.getInstance().getPanel().itemList.size(); i++){
			thing = new Thing();
			item = LedProject.getInstance().getPanel().itemList.get(i);
			thing.setPicture(R.drawable.ic_pro);
			// -1 overrides the icon set on the line above, and getView hides the icon for it, so
			// normal mode shows no icon.
			thing.setPicture(-1);
			thing.setTitle(getResources().getString(R.string.led_name_item) + String.valueOf(item.getItemName()));
			text = item.getText();
			// getText() must not return null here.
			if(text.length() > 6){
				text = text.substring(0, 6);
			}
			thing.setIntroduce(text);
			// Normal mode highlights by stored index, while the delete and move lists compare ids
			// with the panel's current item.
			if(currentItemIndex == i){
				thing.setIsCurrent(true);
			}else{
				thing.setIsCurrent(false);
			}
			lists1.add(thing);
		}
		return lists1;
	}
	/**
	 * Same rows as getLists but with a delete icon on each row.
	 */
	private List<Thing> StartDeleteItem(){//点击删除按钮执行
		Thing thing;
		List<Thing> lists= new ArrayList<Thing>();
		LedItem item;
		String text ;
		for(int i = 0; i < LedProject.getInstance().getPanel().itemList.size(); i++){
			thing = new Thing();
			item = LedProject.getInstance().getPanel().itemList.get(i);
			thing.setPicture(R.drawable.pro_delete);
			thing.setTitle(getResources().getString(R.string.led_name_item ) + String.valueOf(item.getItemName()));
			text = item.getText();
			if(text.length() > 6){
				text = text.substring(0, 6);
			}
			thing.setIntroduce(text);
			if(item.getId() == LedProject.getInstance().getPanel().getItem().getId()){
				thing.setIsCurrent(true);
			}else{
				thing.setIsCurrent(false);
			}

			lists.add(thing);
		}
		return lists;
	}

	/**
	 * Same rows as getLists but with a move icon on each row.
	 */
	private List<Thing> StartMoveItem() {
		Thing thing;
		List<Thing> lists = new ArrayList<Thing>();
		LedItem item;
		String text;
		for (int i = 0; i < LedProject.getInstance().getPanel().itemList.size(); i++) {
			thing = new Thing();
			item = LedProject.getInstance().getPanel().itemList.get(i);
			thing.setPicture(R.drawable.button_move);
			thing.setTitle(getResources().getString(R.string.led_name_item) + String.valueOf(item.getItemName()));
			text = item.getText();
			if (text.length() > 6) {
				text = text.substring(0, 6);
			}
			thing.setIntroduce(text);
			if (item.getId() == LedProject.getInstance().getPanel().getItem().getId()) {
				thing.setIsCurrent(true);
			} else {
				thing.setIsCurrent(false);
			}

			lists.add(thing);
		}
		return lists;
	}

	/**
	 * ListView的Item的适配器
	 */
	public class MyAdapter extends BaseAdapter {
		/**
		 * Null only when the context-only constructor is used and setList has not been called yet.
		 */
		private List<Thing> lists = null;
		private LayoutInflater layoutInflater;
		private Context context;
		/**
		 * Row views are kept in fields but looked up again for every row in getView.
		 */
		LinearLayout lineLayout;
		ImageView icon;
		TextView   titleView;
		TextView   introView;

		MyAdapter(Context context) {
			this.context = context;
			layoutInflater = LayoutInflater.from(this.context);
		}

		MyAdapter(Context context, List<Thing> lists){
			this.context = context;
			this.lists = lists;
			layoutInflater = LayoutInflater.from(this.context);
		}

		public void setList(List<Thing> list){
			this.lists = list;
		}

		/**
		 * Moves one item within itemList and redraws in move mode; from 0 to 2 on [A,B,C] removes
		 * A to give [B,C], then inserts it at 2 to give [B,C,A]. Names are left unchanged until
		 * the move is confirmed.
		 */
		public void update(int from, int to){
			LedItem item = LedProject.getInstance().getPanel().itemList.get(from);
			LedProject.getInstance().getPanel().itemList.remove(from);
			LedProject.getInstance().getPanel().itemList.add(to, item);
			showMoveItem();
		}

		/**
		 * 返回ListView的子项个数
		 *
		 * @return lists大小
		 */
		@Override
		public int getCount() {
			return lists.size();
		}

		/**
		 * 获取ListView某一个位置的列表的对象
		 *
		 * @return list对象
		 */
		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		/**
		 * 获取ListView某一个位置的列表的ID
		 * @return list位置
		 */
		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		/**
		 * 获得列表某一个位置的View，如果没有convertView，就要使用LayoutInflater来获取View
		 * @return view
		 */
		@Override
		public View getView(int position, View convertView, final ViewGroup viewGroup) {
			if(lists==null){
				return null;
			}
			//使用convertView，里面什么都没有
			if (convertView == null) {
				// A recycled row keeps its earlier state, so icon visibility, both texts and the
				// current-row marking are set on every call.
				convertView = layoutInflater.inflate(R.layout.add_item, null);
			}
			lineLayout = (LinearLayout)convertView.findViewById(R.id.item_line_layout);
			icon = (ImageView)convertView.findViewById(R.id.img_drag_delete_icon);
			titleView = (TextView)convertView.findViewById(R.id.txt_item_name);
			introView = (TextView)convertView.findViewById(R.id.txt_item_description);
			// A picture of -1 means the row has no icon.
			if(lists.get(position).getPicture() == -1){
				icon.setVisibility(View.GONE);
			}else{
				icon.setVisibility(View.VISIBLE);
				// Decodes the drawable again on every call; no bitmap is cached.
				icon.setImageBitmap(BitmapFactory.decodeResource(getResources(), lists.get(position).getPicture()));
			}
			titleView.setText(lists.get(position).getTitle());
			introView.setText(lists.get(position).getIntroduce());
			// The current item's row gets white2 and every other row white1.
			lineLayout.setBackgroundColor(getResources().getColor(lists.get(position).getIsCurrent() ? R.color.white2 : R.color.white1));
			return convertView;
		}

	}

	/**
	 * Item数据的实体对象
	 */

	public class Thing {
		private String title;
		private String Introduce;
		private int picture;
		private boolean isCurrent = false;

		public Thing() {

		}

		public Thing(String title, String introduce, int picture) {
			this.title = title;
			Introduce = introduce;
			this.picture = picture;
		}

		public boolean getIsCurrent() {
			return isCurrent;
		}

		public void setIsCurrent(boolean current) {
			isCurrent = current;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getIntroduce() {
			return Introduce;
		}

		public void setIntroduce(String introduce) {
			Introduce = introduce;
		}

		public int getPicture() {
			return picture;
		}

		public void setPicture(int picture) {
			this.picture = picture;
		}
	}
}
