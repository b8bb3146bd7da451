/*
 * Compound view that inflates the program_manage layout with three buttons and a
 * SlideLayoutProgame. The first two buttons mark themselves selected and switch the slide layout
 * to screen 0 or 1. The third hands control back to MainActivity's slide layout and display. The
 * buttons and slide layout are static, so setCurrectSelect and other classes act on the most
 * recently constructed instance.
 */
package com.example.zh_android.ui;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.zh_android.R;

public class ProgramManage extends LinearLayout{
	private FragmentManager fm;
	private FragmentTransaction ft;
	
	/**
	 * Static and null until a ProgramManage is constructed, so setCurrectSelect must not run
	 * before then.
	 */
	private static Button btnProgram;

	private static Button btnTime;
	private static Button btnreturn;
	
	public static SlideLayoutProgame slideLayout;
	public ProgramManage(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.program_manage, this,true);
		btnProgram=(Button) findViewById(R.id.btn_program);
		btnTime=(Button) findViewById(R.id.btn_time);
		btnreturn=(Button) findViewById(R.id.btn_return);
		slideLayout = (SlideLayoutProgame) findViewById(R.id.slidelayer_progame);
		
		btnProgram.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnProgram.setSelected(true);
				btnTime.setSelected(false);
				btnreturn.setSelected(false);
				slideLayout.setcurrectScreen(0);
			}
		});
		
		btnTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btnProgram.setSelected(false);
				btnTime.setSelected(true);
				btnreturn.setSelected(false);
				slideLayout.setcurrectScreen(1);
			}
		});
		btnreturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns to MainActivity's own slide layout at screen 0 instead of switching this
				// view's screens.
				MainActivity.slideLayout.snapToScreen(0, 1);
				MainActivity.getInstance().drawDisplay(false);
			}
		});
	}
	
	/**
	 * Any value other than 0 selects the time button, and the return button is never left
	 * selected.
	 */
	public static void setCurrectSelect(int outScreen){
		if (outScreen == 0) {
			btnProgram.setSelected(true);
			btnTime.setSelected(false);
			btnreturn.setSelected(false);
		}else{
			btnProgram.setSelected(false);
			btnTime.setSelected(true);
			btnreturn.setSelected(false);
		}
	}

}
