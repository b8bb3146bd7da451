/*
 * A spinner between left and right arrow buttons that step the selection by one, stopping at
 * either end without wrapping. Its adapter comes from a string array or from an image list shown
 * by PictureAdapter with the "no" string. getSpinnerSize counts only the string adapter.
 */
package com.example.zh_android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.example.zh_android.R;

public class NewSpinner extends LinearLayout {
    private ImageButton btnRight, btnLeft;
    private Spinner spinner;
    private ArrayAdapter<String> strAdapter;
    private PictureAdapter pictureAdapter;

    public Spinner getSpinner() {
        return spinner;
    }

    public NewSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.news_pinner, this, true);


        btnLeft = (ImageButton) view.findViewById(R.id.btn_left);

        btnRight = (ImageButton) view.findViewById(R.id.btn_right);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // At position 0 the left button does nothing.
                long selectnum = spinner.getSelectedItemPosition();

                if (selectnum != 0) {
                    spinner.setSelection((int) (selectnum - 1), true);
                }
            }
        });
        btnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                long selectId = spinner.getSelectedItemPosition();
                long number = spinner.getCount();

                // At the last position the right button does nothing; with 5 entries and position
                // 4 selected, the selection stays.
                if (selectId != (number - 1)) {
                    spinner.setSelection((int) (selectId + 1), true);
                }

            }
        });
    }
    public int getSpinnerSize(){
        // After setSpinnerImageList this still reports the last string list's size, or 0 if no
        // string list was ever set.
        if(strAdapter!=null) {
            return strAdapter.getCount();
        }else
            return 0;
    }
    public void setSpinnerstrList(String[] strList){
        // Each entry is shown with the spinner_item layout, with the text in txt_spinner_item.
        strAdapter=new ArrayAdapter<String>(getContext(),R.layout.spinner_item,R.id.txt_spinner_item,strList);
        spinner.setAdapter(strAdapter);
        strAdapter.notifyDataSetChanged();
    }
    public void setSpinnerImageList(int[] PictureList ){
        pictureAdapter=new PictureAdapter(getResources().getString(R.string.no),PictureList,getContext());
        spinner.setAdapter(pictureAdapter);
        pictureAdapter.notifyDataSetChanged();
    }
    public void setSpinnerImageList(int[] PictureList,boolean isIng ){
        pictureAdapter=new PictureAdapter(getResources().getString(R.string.no),PictureList,getContext());
        // Same as the one-argument overload, but also passes isIng to the picture adapter's
        // setBoard.
        pictureAdapter.setBoard(isIng);
        spinner.setAdapter(pictureAdapter);
        pictureAdapter.notifyDataSetChanged();
    }
    /**
     * Hides both arrows, leaving only the spinner.
     */
    public void noButton(){
        btnLeft.setVisibility(View.GONE);
        btnRight.setVisibility(View.GONE);
    }

}
