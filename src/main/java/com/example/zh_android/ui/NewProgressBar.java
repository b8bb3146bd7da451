/*
 * A dialog with a title, an info line and a RoundProgressBar whose views are created in onCreate,
 * so the other methods need the dialog created first. runStart animates the bar through a Handler
 * tick every 100 ms until hide or dismiss clears runState. Back key presses show the info text as
 * a toast instead of closing, and every touch is consumed.
 */
package com.example.zh_android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zh_android.R;

public class NewProgressBar extends Dialog {
    private TextView txtTite,txtInfo;
    private String info;
    private RoundProgressBar roundProgressBar;
    private Handler handler;
    private int runValue=0;
    private boolean runState=false;
    /**
     * Progress rises by 3 each tick and wraps once it passes 100. At 99 the bar shows 99 and the
     * value becomes 102; the next tick resets it to 0 and shows 0, so the bar shows 0 to 99.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling is checked before the update, so after hide() or dismiss() one last tick
            // still sets the progress.
            if(runState)
                handler.postDelayed(runnable, 100);
            if(runValue>100){
                runValue=0;
            }
            roundProgressBar.setProgress(runValue);
            runValue+=3;
        }
    };
    public NewProgressBar(Context context, int themeResId) {
        super(context,themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_progress_bar);
        txtTite=(TextView)findViewById(R.id.txt_tite);
        txtInfo=(TextView)findViewById(R.id.txt_info);
        roundProgressBar = (RoundProgressBar)findViewById(R.id.progressBar1);
        handler=new Handler();
    }

    /**
     * Posts the first tick after 100 ms; every later tick reposts itself while runState stays
     * true.
     */
    public void runStart(){
        handler.postDelayed(runnable, 100);
        runState=true;
        roundProgressBar.setTextIsDisplayable(false);
    }
    @Override
    public void hide() {
        runState=false;
        super.hide();
    }
    @Override
    public void dismiss() {
        runState=false;
        super.dismiss();
    }
    public void setProgressBarValue(int value){
        roundProgressBar.setProgress(value);
    }
    public void setNewProgressBarInfo(String title,String info){
        txtTite.setText(title);
        txtInfo.setText(info);
        // Kept so the back key toast can repeat the info text.
        this.info=info;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the user cannot close the dialog with it.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            Toast.makeText(getContext(),info,Toast.LENGTH_SHORT).show();
            return true;
        }
       return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true without calling super, so the Dialog's own touch handling, including
        // closing on outside touches, never runs.
        return true;
    }
}
