/*
 * Edits the text item currently open in the LED project. Spinners, a size bar, a size dialog and
 * toggle buttons each write one property of LedProject.getInstance().getPanel().getItem(), then
 * ask MainActivity to redraw or call mainActivity.reatchFragment(). The setNewSpinner* methods
 * work the other way, moving a control to match a stored value; a changed selection fires the same
 * listener, so the item receives the value back. onCreateView must run before any setter, because
 * it creates the controls and registers the instance that getInstance returns. Preview rendering
 * goes through upDateImageView, which raises a shared counter and starts a new AsyncTask only when
 * none is pending. That task renders the item's last drawing on a background thread, scales small
 * images up, and shows the result in the image view given by setImageView, sized from
 * setScreenHeight.
 */
package com.example.zh_android.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zh_android.R;
import com.example.zh_android.shere.ShereDefine;
import com.dalraro.control.LedProject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FragmentSet extends Fragment {

    /**
     * Swatches for the background spinner. Index 0 holds 0 instead of a drawable id, so the first
     * entry has no swatch image; the remaining entries follow the same colour order as
     * colorImageId.
     */
    public int[] backgroundImageId;
    private ImageView imageView;
    private NewSpinner newSpinnerSpeed;
    private NewSpinner newSpinnerFont;
    private NewSpinner newSpinnerStopTime;
    private NewSpinner newSpinnerInType;
    private BanSeekBar seekBar;
    private NewSpinner newSpinnerColor, newSpinnerBackground;
    public TextView txtFontSize;
    /**
     * Size labels "8" through "200", filled in onCreateView as items[i - 8] = i. There are 193
     * entries and the label at index k is k + 8; seek bar progress and dialog positions both index
     * into this array.
     */
    private String[] items = new String[193];
    /**
     * Swatches for the font colour spinner. onResume narrows it to one, three or seven entries
     * depending on how many colours the panel has, and its order must match the colour listener's
     * switch.
     */
    public int[] colorImageId;
    /**
     * Layout params of the preview area, resized by the render task. setLayoutImage must be called
     * before the first render finishes.
     */
    private LinearLayout.LayoutParams layoutImage;
    private MainActivity mainActivity;
    private int screenWidth, screenHeight;
    private String strSpeed[], strStopTime[], strInType[];
    /**
     * Pending render requests. It is volatile because the UI thread writes it (upDateImageView,
     * seek bar release, size dialog) while the render task's loop reads and decrements it on a
     * background thread.
     */
    private volatile int upImageCount = 0;
    /**
     * Non-null from the moment a render task is created until its onPostExecute runs.
     * upDateImageView starts a new task only while this is null.
     */
    private AsyncTask upImageTask = null;
    /**
     * Set in onCreateView to the fragment whose view was created most recently; null until the
     * first onCreateView.
     */
    private static FragmentSet thisInstance;
    private LinearLayout linearFontColor;
    private View viewFontColor;
    private NewSpinner newSpinnerRowSpace, newSpinnerCharacterSpace, newSpinnerBorder;
    private String[] strSpace;
    AlertDialog alert ;
    private ImageButton imbtnBoard, imbtnUp, imbtnDown;
    private ImageView imbtnFontB, imbtnFontT;
    private Context mContext;
    /**
     * Last border model passed to setBorderState. The border button advances from this value, not
     * from the model stored in the item.
     */
    private int nowEdgeModel;
    private ArrayList<String> strFontList;

    /**
     * Callers get null before any view has been created, and after that the most recently created
     * fragment.
     */
    public static FragmentSet getInstance() {
        return thisInstance;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }


    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setLayoutImage(LinearLayout.LayoutParams layoutImage) {
        this.layoutImage = layoutImage;
    }

    /**
     * Like every setNewSpinner* method, this needs onCreateView to have run, since the spinners
     * are created there. A changed selection fires the spinner's listener, which stores the value
     * in the item and redraws.
     */
    public void setNewSpinnerFont(int position) {
        newSpinnerFont.getSpinner().setSelection(position);
    }

    public void setNewSpinnerColor(int position) {
        newSpinnerColor.getSpinner().setSelection(position);
    }

    public void setNewSpinnerRowSpace(int position) {
        newSpinnerRowSpace.getSpinner().setSelection(position);
    }

    public void setNewSpinnerCharacterSpace(int position) {
        newSpinnerCharacterSpace.getSpinner().setSelection(position);
    }

    public void setNewSpinnerInType(int position) {
        newSpinnerInType.getSpinner().setSelection(position);
        // Entry effects 3 to 6 take no stop time, so its spinner is disabled. The in-type listener
        // and the stop-time touch check use the same set and must stay in step with this one.
        if (position == 3 || position == 4 || position == 5 || position == 6) {
            newSpinnerStopTime.getSpinner().setEnabled(false);
            newSpinnerStopTime.setBackgroundResource(R.color.white5);
        } else {
            newSpinnerStopTime.getSpinner().setEnabled(true);
            newSpinnerStopTime.setBackgroundResource(R.color.white3);
        }
    }

    /**
     * Positions above 31 are clamped, so 40 selects 31. Any exception, including one from a
     * spinner not yet created, is dropped and the selection stays as it was.
     */
    public void setNewSpinnerSpeed(int position) {
        try {
            if (position > 31)
                position = 31;
            newSpinnerSpeed.getSpinner().setSelection(position);
        } catch (Exception ex) {
        }
    }

    public void setNewSpinnerStopTime(int position) {
        newSpinnerStopTime.getSpinner().setSelection(position);
    }

    public void setNewSpinnerBackground(int position) {
        newSpinnerBackground.getSpinner().setSelection(position);
    }

    public void setNewSpinnerBorder(int position) {
        newSpinnerBorder.getSpinner().setSelection(position);
    }

    public void setFontSize() {
        // The stored size is cast to int, dropping any fraction, and turned into text so it can be
        // matched against the labels; a size of 24 becomes "24" and is found at index 16.
        String sizeText = (int) LedProject.getInstance().getPanel().getItem().getContentSetting().getFontSize() + "";
        int sizeIndex = 0;
        for (int j = 0; j < items.length; j++) {
            if (sizeText.equals(items[j])) {
                sizeIndex = j;
            }
        }
        // A size outside 8 to 200 leaves sizeIndex at 0 and moves the bar to size 8. If the bar position
        // changes, onProgressChanged also writes that size back into the item.
        seekBar.setProgress(sizeIndex);
    }

    /**
     * Only swaps the icon, b1 for normal and b2 for bold. The item is left unchanged, unlike the
     * click handler on the same view.
     */
    public void setFontBState(boolean bold) {
        if (!bold) {
            imbtnFontB.setImageDrawable(getResources().getDrawable(
                    R.drawable.button_font_b1));
        } else {
            imbtnFontB.setImageDrawable(getResources().getDrawable(
                    R.drawable.button_font_b2));
        }
    }

    /**
     * Only swaps the icon, t1 for unrotated and t2 for turned. The item is left unchanged, unlike
     * the click handler on the same view.
     */
    public void setFontTState(boolean turn90) {
        if (!turn90) {
            imbtnFontT.setImageDrawable(getResources().getDrawable(
                    R.drawable.button_font_t1));
        } else {
            imbtnFontT.setImageDrawable(getResources().getDrawable(
                    R.drawable.button_font_t2));
        }
    }

    /**
     * Records the model so the next border button click advances from it, then shows its icon. 0
     * and any value outside 0 to 3 show the same icon.
     */
    public void setBorderState(int model) {
        nowEdgeModel = model;
        switch (model) {
            case 0:
                imbtnBoard.setImageDrawable(getResources().getDrawable(
                        R.drawable.button_border_o));
                break;
            case 1:
                imbtnBoard.setImageDrawable(getResources().getDrawable(
                        R.drawable.button_border_r));
                break;
            case 2:
                imbtnBoard.setImageDrawable(getResources().getDrawable(
                        R.drawable.button_border_l));
                break;
            case 3:
                imbtnBoard.setImageDrawable(getResources().getDrawable(
                        R.drawable.button_border_s));
                break;
            default:
                imbtnBoard.setImageDrawable(getResources().getDrawable(
                        R.drawable.button_border_o));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A panel with one colour gets only red, two colours get red, yellow and green, and three
        // get all seven. Any other list size keeps the array set earlier, which starts as the
        // seven-colour list from onCreateView.
        if (LedProject.getInstance().getPanel().getColorList().size() == 1) {//颜色
            colorImageId = new int[]{R.drawable.color_red};
        } else if (LedProject.getInstance().getPanel().getColorList().size() == 2) {
            colorImageId = new int[]{R.drawable.color_red, R.drawable.color_yellow, R.drawable.color_green};
        } else if (LedProject.getInstance().getPanel().getColorList().size() == 3) {
            colorImageId = new int[]{R.drawable.color_red, R.drawable.color_yellow, R.drawable.color_green, R.drawable.color_blue, R.drawable.color_purple, R.drawable.color_cyan, R.drawable.color_white};
        }
        // Replacing the image list on every resume, not only in onCreateView, keeps the choices in
        // step with the current panel.
        newSpinnerColor.setSpinnerImageList(colorImageId);//颜色样式

        // The colour-to-index mapping must match the order of colorImageId and the colour listener's switch.
        // Colours not listed leave the selection unchanged. Color.rgb(255, 0, 255) is the purple
        // swatch.
        if (LedProject.getInstance().getPanel().getItem().getContentSetting().getColor() == Color.RED) {
            setNewSpinnerColor(0);
        } else if (LedProject.getInstance().getPanel().getItem().getContentSetting().getColor() == Color.YELLOW) {
            setNewSpinnerColor(1);
        } else if (LedProject.getInstance().getPanel().getItem().getContentSetting().getColor() == Color.GREEN) {
            setNewSpinnerColor(2);
        } else if (LedProject.getInstance().getPanel().getItem().getContentSetting().getColor() == Color.BLUE) {
            setNewSpinnerColor(3);
        } else if (LedProject.getInstance().getPanel().getItem().getContentSetting().getColor() == Color.rgb(255, 0, 255)) {
            setNewSpinnerColor(4);
        } else if (LedProject.getInstance().getPanel().getItem().getContentSetting().getColor() == Color.CYAN) {
            setNewSpinnerColor(5);
        } else if (LedProject.getInstance().getPanel().getItem().getContentSetting().getColor() == Color.WHITE) {
            setNewSpinnerColor(6);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Registered first so that getInstance points at the fragment whose controls are built
        // below.
        thisInstance = this;

        mContext = inflater.getContext();
        colorImageId = new int[]{
                R.drawable.color_red,//红
                R.drawable.color_yellow,//黄
                R.drawable.color_green,//绿
                R.drawable.color_blue,//蓝
                R.drawable.color_purple,//紫
                R.drawable.color_cyan,//青
                R.drawable.color_white//白
        };
        backgroundImageId = new int[]{//颜色
                0,
                R.drawable.color_red,//红
                R.drawable.color_yellow,//黄
                R.drawable.color_green,//绿
                R.drawable.color_blue,//蓝
                R.drawable.color_purple,//紫
                R.drawable.color_cyan,//青
                R.drawable.color_white//白
        };
        strFontList = new ArrayList<String>();
        // Maps each size to its slot; for example i = 20 goes to index 12, and i = 200 to index
        // 192, the last one.
        for (int i = 8; i <= 200; i++) {
            items[i - 8] = i + "";
        }

        // Builds a list dialog over the same labels. Choosing index which stores that size,
        // updates the label and the bar, and redraws. The dialog is only created here, not shown.
        AlertDialog.Builder sizeDialogBuilder = new AlertDialog.Builder(mContext);
        sizeDialogBuilder.setTitle("");
        sizeDialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                int size = Integer.valueOf(items[which])
                        .intValue();
                LedProject.getInstance().getPanel().getItem().setSize(size);
                txtFontSize.setText(items[which]);
                // Moving the bar also runs onProgressChanged, which writes the same size to the
                // item a second time.
                seekBar.setProgress(which);
                MainActivity.getInstance().drawDisplay(false);
            }

        });
        alert = sizeDialogBuilder.create();
        alert.setCanceledOnTouchOutside(true);

        View v = inflater.inflate(R.layout.fragment_set, container, false);


        newSpinnerFont = (NewSpinner) v.findViewById(R.id.spinner_font);
        newSpinnerColor = (NewSpinner) v.findViewById(R.id.spinner_color);
        newSpinnerInType = (NewSpinner) v.findViewById(R.id.spinner_in_type);
        newSpinnerCharacterSpace = (NewSpinner) v.findViewById(R.id.spinner_character_space);
        newSpinnerRowSpace = (NewSpinner) v.findViewById(R.id.spinner_row_space);
        newSpinnerSpeed = (NewSpinner) v.findViewById(R.id.spinner_speed);
        newSpinnerStopTime = (NewSpinner) v.findViewById(R.id.spinner_stop_time);
        newSpinnerBackground = (NewSpinner) v.findViewById(R.id.spinner_background);//底色
        newSpinnerBorder = (NewSpinner) v.findViewById(R.id.spinner_Border);

        seekBar = (BanSeekBar) v.findViewById(R.id.seekBar1);

        txtFontSize = (TextView) v.findViewById(R.id.txt_font_size);
        imbtnBoard = (ImageButton) v.findViewById(R.id.imbtn_border);
        imbtnFontB = (ImageView) v.findViewById(R.id.imbtn_font_b);
        imbtnFontT = (ImageView) v.findViewById(R.id.imbtn_font_t);
        linearFontColor = (LinearLayout) v
                .findViewById(R.id.linear_layout_fontcolor);
        viewFontColor = v.findViewById(R.id.view_fontcolor);

        strSpeed = getResources().getStringArray(R.array.speed_list);
        strStopTime = getResources().getStringArray(R.array.stop_time_list);
        strInType = getResources().getStringArray(R.array.in_type_list);
        strSpace = getResources().getStringArray(R.array.space_list);

        // Max is 193, one past the last label index 192, so the bar's listener maps progress 193
        // back to index 192 to stay inside the array.
        seekBar.setMax(items.length);

        LedProject.getInstance().getPanel().getItem()
                .getEdgeModel();
        newSpinnerSpeed.setSpinnerstrList(strSpeed);
        newSpinnerStopTime.setSpinnerstrList(strStopTime);
        newSpinnerSpeed.noButton();
        newSpinnerStopTime.noButton();
        newSpinnerInType.setSpinnerstrList(strInType);
        newSpinnerCharacterSpace.setSpinnerstrList(strSpace);
        newSpinnerRowSpace.setSpinnerstrList(strSpace);
        // Fills the font spinner with the built-in names followed by local font files before any
        // selection is made, so a stored font position can refer to either part.
        upDateFontSpinner();
        newSpinnerColor.setSpinnerImageList(colorImageId);//颜色样式
        newSpinnerBackground.setSpinnerImageList(backgroundImageId);//底色
        newSpinnerBackground.noButton();
        newSpinnerBorder.noButton();
        newSpinnerBorder.setSpinnerImageList(
                MainActivity.bprderImageId,
                true);//边框
        // Every spinner starts at position 0 without animation, and all of this happens before any
        // listener is attached below.
        newSpinnerFont.getSpinner().setSelection(0, false);
        newSpinnerColor.getSpinner().setSelection(0, false);
        newSpinnerSpeed.getSpinner().setSelection(0, false);
        newSpinnerStopTime.getSpinner().setSelection(0, false);
        newSpinnerBackground.getSpinner().setSelection(0, false);
        newSpinnerBorder.getSpinner().setSelection(0, false);

        newSpinnerInType.getSpinner().setSelection(0, false);
        // The selected label is also the font name. It is stored with the typeface and position,
        // and for local fonts it is the key ShereDefine uses to find the file.
        newSpinnerFont.getSpinner().setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        String strFontSelect = parent.getSelectedItem().toString();//获取字体名
                        Typeface mTypeface = Typeface.DEFAULT;
                        // 前六项为内置字体，其余为本地字体文件
                        if (position < 6) {
                            switch (position) {
                                case 1:
                                    mTypeface = Typeface.DEFAULT_BOLD;
                                    break;
                                case 2:
                                    mTypeface = Typeface.MONOSPACE;
                                    break;
                                case 3:
                                    mTypeface = Typeface.SANS_SERIF;
                                    break;
                                case 4:
                                    mTypeface = Typeface.SERIF;
                                    break;
                                case 5:
                                    // Position 5 loads a font bundled in the app's assets rather
                                    // than a system typeface.
                                    mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/fzxbs.TTF");
                                    break;
                                default:
                                    mTypeface = Typeface.DEFAULT;
                                    break;
                            }
                        } else {
                            // Local fonts are read from the file path ShereDefine maps to the
                            // name. For that reason R.array.typeface must hold exactly the six
                            // built-in names, in the order of this switch, ahead of the local
                            // ones.
                            String fontPath = ShereDefine.getFontPath(strFontSelect);
                            mTypeface = Typeface.createFromFile(new File(fontPath));
                        }
                        // Stores the typeface with its label and list position, then redraws.
                        // setNewSpinnerFont later takes a position in this same combined list.
                        LedProject.getInstance().getPanel().getItem().setContentFont(mTypeface, strFontSelect, position);
                        MainActivity.getInstance().drawDisplay(false);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        // Each touch listener returns false so the spinner still receives the touch and opens its
        // list. On finger up it calls mainActivity.reatchFragment(), and the spinners below repeat
        // this pattern.
        newSpinnerFont.getSpinner().setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP)
                            mainActivity.reatchFragment();
                        return false;
                    }

                });
        // Stores the list position, not the label, as the character spacing. Row spacing below
        // does the same with the same space_list.
        newSpinnerCharacterSpace.getSpinner().setOnItemSelectedListener( //字间距
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        LedProject.getInstance().getPanel().getItem()
                                .getContentSetting().setCharacterspace(position);
                        MainActivity.getInstance().drawDisplay(false);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        newSpinnerCharacterSpace.getSpinner().setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP)
                            mainActivity.reatchFragment();
                        return false;
                    }

                });

        newSpinnerRowSpace.getSpinner().setOnItemSelectedListener( //行间距
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        LedProject.getInstance().getPanel().getItem()
                                .getContentSetting().setRowspace(position);
                        MainActivity.getInstance().drawDisplay(false);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        newSpinnerRowSpace.getSpinner().setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP)
                            mainActivity.reatchFragment();
                        return false;
                    }

                });

        // Positions follow colorImageId. With a one-colour panel only position 0 exists, so only
        // red can be chosen; a three-entry list offers red, yellow and green.
        newSpinnerColor.getSpinner().setOnItemSelectedListener(//颜色
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {


                        switch (position) {
                            case 0:
                                LedProject.getInstance().getPanel().getItem().getContentSetting()
                                        .setColor(Color.RED);
                                break;
                            case 1:
                                LedProject.getInstance().getPanel().getItem().getContentSetting()
                                        .setColor(Color.YELLOW);
                                break;
                            case 2:
                                LedProject.getInstance().getPanel().getItem().getContentSetting()
                                        .setColor(Color.GREEN);
                                break;
                            case 3:
                                LedProject.getInstance().getPanel().getItem().getContentSetting()
                                        .setColor(Color.BLUE);
                                break;
                            case 4:
                                LedProject.getInstance().getPanel().getItem().getContentSetting()
                                        .setColor(Color.rgb(255, 0, 255));
                                break;
                            case 5:
                                LedProject.getInstance().getPanel().getItem().getContentSetting()
                                        .setColor(Color.CYAN);
                                break;
                            case 6:
                                LedProject.getInstance().getPanel().getItem().getContentSetting()
                                        .setColor(Color.WHITE);
                                break;
                        }

                        // Also runs for a position outside 0 to 6, which leaves the colour as it
                        // was but still redraws.
                        MainActivity.getInstance().drawDisplay(false);

                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        newSpinnerColor.getSpinner().setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_UP)
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                mainActivity.reatchFragment();

                            }
                        return false;
                    }

                });
        // The position is stored as the entry model. The stop-time spinner is then disabled for
        // models 3 to 6, the same set that setNewSpinnerInType and the stop-time touch check use.
        newSpinnerInType.getSpinner().setOnItemSelectedListener(//切换样式
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {


                        LedProject.getInstance().getPanel().getItem()
                                .setEntryModel(position);

                        if (position == 3 || position == 4 || position == 5
                                || position == 6) {
                            newSpinnerStopTime.getSpinner().setEnabled(false);
                            newSpinnerStopTime
                                    .setBackgroundResource(R.color.white2);
                        } else {
                            newSpinnerStopTime.getSpinner().setEnabled(true);
                            newSpinnerStopTime
                                    .setBackgroundResource(R.color.white1);
                        }
                        MainActivity.getInstance().drawDisplay(false);

                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        newSpinnerInType.getSpinner().setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP)
                            mainActivity.reatchFragment();
                        return false;
                    }
                });
        // Speed is stored as the list position. Unlike most spinners here, this listener calls
        // reatchFragment instead of drawDisplay, so it requests no redraw.
        newSpinnerSpeed.getSpinner().setOnItemSelectedListener(//速度
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        LedProject.getInstance().getPanel().getItem().getContentSetting()
                                .setEntrySpeed(position);
                        mainActivity.reatchFragment();

                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        newSpinnerSpeed.getSpinner().setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            mainActivity.reatchFragment();

                        }
                        return false;
                    }

                });
        newSpinnerStopTime.getSpinner().setOnItemSelectedListener(//停留时间
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // The position indexes stop_time_int_list for the stored value and is kept
                        // as well. That list must therefore have an entry for every label in
                        // stop_time_list; for example, position 2 stores the third integer and
                        // index 2.
                        int[] STIntArray = FragmentSet.this
                                .getResources().getIntArray(
                                        R.array.stop_time_int_list);
                        LedProject.getInstance().getPanel().getItem()
                                .getContentSetting().setStay(STIntArray[position]);
                        LedProject.getInstance().getPanel().getItem()
                                .getContentSetting().setStayIndex(position);
                        mainActivity.reatchFragment();

                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        newSpinnerStopTime.getSpinner().setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Reads the current entry effect on each touch. For effects 3 to 6 the
                        // finger-up call is skipped, matching the disabled spinner.
                        int inType = newSpinnerInType.getSpinner()
                                .getSelectedItemPosition();
                        boolean isEnd = inType == 3 || inType == 4 || inType == 5 || inType == 6;

                        if (event.getAction() == MotionEvent.ACTION_UP && !isEnd) {
                            mainActivity.reatchFragment();

                        }

                        return false;
                    }

                });
        // The background choice is not written to the item here; a selection only queues a preview
        // render through upDateImageView.
        newSpinnerBackground.getSpinner().setOnItemSelectedListener(//背底
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        upDateImageView();

                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        newSpinnerBackground.getSpinner().setOnTouchListener(
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_UP)
                            mainActivity.reatchFragment();
                        return false;
                    }
                });
        newSpinnerBorder.getSpinner().setOnItemSelectedListener(//边框
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {

                        // Position 0 turns the border off. Any other position loads that entry of
                        // MainActivity.bprderImageId, which must be a bitmap drawable for the cast
                        // to succeed, and hands its pixels and index to the item.
                        if (position < 1) {
                            LedProject.getInstance().getPanel().getItem()
                                    .setEdge(false);
                        } else {
                            Bitmap bmp = ((BitmapDrawable) getResources()
                                    .getDrawable(MainActivity.bprderImageId[position]))
                                    .getBitmap();
                            LedProject.getInstance().getPanel().getItem().setEdge(true);
                            LedProject.getInstance().getPanel().getItem()
                                    .setEdgeData(bmp, position);
                        }

                        MainActivity.getInstance().drawDisplay(false);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
        newSpinnerBorder.getSpinner().setOnTouchListener(//边框
                new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Unlike the other touch listeners, finger up here also redraws the
                        // display.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            mainActivity.reatchFragment();
                            MainActivity.getInstance().drawDisplay(false);
                        }
                        return false;
                    }

                });
        // Both callbacks map progress to a label the same way: progress 12 gives items[12] = "20",
        // and progress 193, equal to the max, gives items[192] = "200".
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar sb) {
                int size;
                if (sb.getProgress() == seekBar.getMax()) {
                    size = Integer.parseInt(items[sb.getProgress() - 1]);
                } else {
                    size = Integer.parseInt(items[sb.getProgress()]);
                }
                LedProject.getInstance().getPanel().getItem().setSize(size);
                txtFontSize.setText(String.valueOf(size));
                // Sets three pending renders without starting a task. They run when
                // upDateImageView next starts one, or inside a task whose loop is still going.
                upImageCount = 3;
                MainActivity.getInstance().drawDisplay(false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {

            }

            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                // Also runs for programmatic setProgress calls, because fromUser is not checked,
                // so setFontSize and both dialogs write the size here too. Only the label and item
                // change while dragging; the display redraws on release.
                int size;
                if (sb.getProgress() == seekBar.getMax()) {
                    size = Integer.parseInt(items[sb.getProgress() - 1]);
                } else {
                    size = Integer.parseInt(items[sb.getProgress()]);
                }

                LedProject.getInstance().getPanel().getItem().setSize(size);
                txtFontSize.setText(String.valueOf(size));
            }
        });
        txtFontSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opens a single-choice list with the current size preselected. A size not among
                // the labels leaves sizeIndex at 0 and preselects "8".
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                String sizeText = (int) LedProject.getInstance().getPanel().getItem().getContentSetting().getFontSize() + "";

                int sizeIndex = 0;
                for (int j = 0; j < items.length; j++) {
                    if (sizeText.equals(items[j])) {
                        sizeIndex = j;
                    }
                }
                builder.setSingleChoiceItems(items, sizeIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int which) {
                        // setProgress runs onProgressChanged first, then the item size is set
                        // again from the same label, so both paths end with the same size.
                        seekBar.setProgress(which);
                        txtFontSize.setText(items[which]);
                        LedProject.getInstance().getPanel().getItem()
                                .setSize(Integer.parseInt(items[which]));
                        // Like the seek bar release, queues three renders and redraws, then closes
                        // the dialog so that one tap both chooses and dismisses.
                        upImageCount = 3;
                        MainActivity.getInstance().drawDisplay(false);

                        di.dismiss();
                    }

                }).show();
            }

        });
        imbtnBoard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Cycles 0, 1, 2, 3 and back to 0, with any unknown value restarting at 0. The
                // item's model is read back afterwards, so the icon and nowEdgeModel follow what
                // the item actually holds.
                switch (nowEdgeModel) {
                    case 0:
                        LedProject.getInstance().getPanel().getItem()
                                .setEdgeModel(1);
                        break;
                    case 1:
                        LedProject.getInstance().getPanel().getItem()
                                .setEdgeModel(2);
                        break;
                    case 2:
                        LedProject.getInstance().getPanel().getItem()
                                .setEdgeModel(3);
                        break;
                    case 3:
                        LedProject.getInstance().getPanel().getItem()
                                .setEdgeModel(0);
                        break;
                    default:
                        LedProject.getInstance().getPanel().getItem()
                                .setEdgeModel(0);
                        break;
                }
                setBorderState(LedProject.getInstance().getPanel().getItem()
                        .getEdgeModel());
            }
        });
        imbtnFontB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The new state comes from the item's flag, not from the icon. b1 and b2 are the
                // same icons setFontBState uses for false and true.
                if (LedProject.getInstance().getPanel().getItem().getContentSetting().isBold()) {
                    LedProject.getInstance().getPanel().getItem().getContentSetting()
                            .setBold(false);
                    imbtnFontB.setImageDrawable(getResources().getDrawable(
                            R.drawable.button_font_b1));
                } else {
                    LedProject.getInstance().getPanel().getItem().getContentSetting()
                            .setBold(true);
                    imbtnFontB.setImageDrawable(getResources().getDrawable(
                            R.drawable.button_font_b2));
                }
                MainActivity.getInstance().drawDisplay(false);
            }
        });
        imbtnFontT.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The new state comes from the item's turn flag, not from the icon. t1 and t2
                // match setFontTState for false and true.
                if (LedProject.getInstance().getPanel().getItem().getIsTurn90()) {
                    imbtnFontT.setImageDrawable(getResources().getDrawable(
                            R.drawable.button_font_t1));
                    LedProject.getInstance().getPanel().getItem().setTurn90(false);
                } else {
                    imbtnFontT.setImageDrawable(getResources().getDrawable(
                            R.drawable.button_font_t2));
                    LedProject.getInstance().getPanel().getItem().setTurn90(true);
                }
                MainActivity.getInstance().drawDisplay(false);
            }
        });
        return v;
    }

    public void upDateFontSpinner() {
        // The list is the resource names first, then the local font names once ShereDefine has
        // refreshed them. A null local list leaves the spinner as it was, and the adapter is
        // replaced only when the total count differs from the spinner's current size.
        ArrayList<String> strList = new ArrayList<String>();
        strList.addAll(Arrays.asList(getResources().getStringArray(R.array.typeface)));
        ShereDefine.UpDateFontList();//更新本地字体文件
        ArrayList<String> sList = ShereDefine.getFontNameList();
        if (sList != null) {
            strList.addAll(sList);
            if (strList.size() != newSpinnerFont.getSpinnerSize()) {
                newSpinnerFont.setSpinnerstrList(strList.toArray(new String[strList.size()]));
            }

        }
    }

    public void disalert() {

    }

    public void upDateImageView() {
        // Each call adds one pending render. If no task exists one is started; otherwise the
        // running task's loop picks up the raised count.
        upImageCount++;
        if (upImageTask == null)
            startUpTask();
    }

    public void upDateImageView(Bitmap bmp) {
        // Shows a bitmap directly, without the scaling and height rules of the render task.
        imageView.setImageBitmap(bmp);
    }

    public void setFontColorSpinnerHide(boolean isHide) {
        // Passing true makes the font colour row and its companion view visible; false removes
        // both from layout with GONE.
        if (isHide) {
            linearFontColor.setVisibility(View.VISIBLE);
            viewFontColor.setVisibility(View.VISIBLE);
        } else {
            linearFontColor.setVisibility(View.GONE);
            viewFontColor.setVisibility(View.GONE);
        }
    }

    /*
    * 处理低分辨率效果问题
    * */
    private static Bitmap big(Bitmap bitmap, int height) {
        // Scales both axes by the same factor, so the height reaches the target and the aspect
        // ratio holds: a 40x16 bitmap with target 32 gets s = 2 and becomes 80x32. A bitmap
        // already at least that tall keeps s = 1, and filtering is on so enlarged pixels are
        // smoothed.
        Matrix matrix = new Matrix();
        float s;
        if (bitmap.getHeight() < height) {
            s = (float) height / bitmap.getHeight();
        } else {
            s = 1;
        }

        matrix.postScale(s, s);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return resizeBmp;

    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void startUpTask() {
        // Logs the device's free memory in megabytes (availMem / 1048576) each time a task starts;
        // the value does not affect rendering. The fragment must be attached, since getActivity
        // supplies the service.
        ActivityManager manager = (ActivityManager) getActivity()
                .getSystemService(getActivity().ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        String str = String.valueOf(info.availMem / 1048576) + "MB";
        Log.i("tag", str);

        // The anonymous task keeps its result in the bmp field. doInBackground writes it on the
        // background thread, and onPostExecute reads it on the UI thread after the loop ends.
        upImageTask = new AsyncTask() {
            Bitmap bmp = null;

            @Override
            protected Object doInBackground(Object... arg0) {
                // Runs until the shared counter reaches zero, capping it at 3 so a burst of
                // requests costs at most three passes plus any that arrive meanwhile. Each pass
                // replaces bmp with the newest drawing, so only the last result is shown.
                while (upImageCount > 0) {
                    if (upImageCount > 3)
                        upImageCount = 3;
                    upImageCount--;
                    try {
                        bmp = LedProject.getInstance().getPanel().getItem()
                                .getLastDrawing();
                        // Heights under 32 go to 32, heights 32 to 63 go to 64, and 64 or more
                        // stay as they are. A 24-pixel-high image scales by 32 / 24, a 48-high one
                        // by 64 / 48.
                        if (bmp.getHeight() < 32) {
                            bmp = big(bmp, 32);
                        } else {
                            if (bmp.getHeight() < 64) {
                                bmp = big(bmp, 64);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, including a null drawing, clears bmp, so onPostExecute
                        // shows the draw_abnormal toast unless a later pass in the same loop
                        // succeeds.
                        bmp = null;
                    }

                }
                return null;
            }

            protected void onPostExecute(Object result) {

                // The preview height steps up with the bitmap height plus a 50-pixel margin. With
                // screenHeight 1920 the limits are 240, 320 and 384: a 64-high image (114) gets
                // 1920 / 7 = 274, a 200-high image (250) gets 320, and every other case gets
                // screenHeight / 5 = 384. A screenHeight of 0 fails every test and sets height 0.
                if (bmp != null) {

                    imageView.setImageBitmap(bmp);
                    if (screenHeight / 8 > (bmp.getHeight() + 50)) {
                        layoutImage.height = screenHeight / 7;
                    } else if (screenHeight / 6 > (bmp.getHeight() + 50)) {
                        layoutImage.height = screenHeight / 6;
                    } else if (screenHeight / 5 > (bmp.getHeight() + 50)) {
                        layoutImage.height = screenHeight / 5;
                    } else {
                        layoutImage.height = screenHeight / 5;
                    }
                } else {
                    // Uses getActivity for the message, so the fragment must still be attached
                    // when a failed render finishes.
                    Toast.makeText(getActivity(),
                            getActivity().getString(R.string.draw_abnormal),
                            Toast.LENGTH_SHORT).show();
                }
                // Clearing the reference lets the next upDateImageView start a new task. A request
                // that came after the loop ended but before this point starts one now.
                upImageTask = null;
                if (upImageCount > 0)
                    startUpTask();
            };

        }.execute();
    }
}
