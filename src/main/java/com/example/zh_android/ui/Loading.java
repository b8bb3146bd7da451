/*
 * Keeps one shared loading dialog for the last context given. getLoading must be called before
 * showLoading or hideLoading, since it builds the static dialog. Passing a different context
 * dismisses the old dialog and builds a new one that cannot be cancelled.
 */
package com.example.zh_android.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.zh_android.R;

//请开始加载 时间较长
public class Loading {
	@SuppressLint("StaticFieldLeak")
	static Context mContext;
	@SuppressLint("StaticFieldLeak")
	static Loading instance;
	public static Dialog dialog;
	public TextView tv;
	public ProgressBar progressBar;
	private Loading(){}
	public static Loading getLoading(Context context){
		//当dialog对象不为空并且mContext与传递进来的context不一样时 清空dialog
		if(dialog != null && context != mContext){
			dialog.dismiss();
		}
		//获得一个Loading对象
		if(instance==null){
			instance=new Loading();
		}
		//当mContext为空或者mContext与传递进来的context不一样时
		if(mContext==null || mContext!=context){
			//赋值mContext
			mContext=context;
			//设置dialog
			dialog = new Dialog(mContext, R.style.dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
		}
		return instance;
	}
	//显示出载入框
	public void showLoading(){
			// The content view is set again on every show, and tv points at the newly inflated
			// text view.
			dialog.setContentView(R.layout.load);
			tv=(TextView)dialog.findViewById(R.id.textView10);
			if (dialog != null) {
				dialog.show();
			}
	}
	//隐藏载入框
	public void hideLoading(){
		if(dialog!=null){
			dialog.dismiss();
			dialog.cancel();
		}
	}
}
