/*
 * A spinner followed by the message in a horizontal row, built in code. The constructor makes it
 * non-cancellable, so only a dismiss call from the caller closes it.
 */
package com.example.zh_android.weiget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message, shown while a request runs; it can't be cancelled by the user.
 */
public class LoadingDialog extends Dialog {
    private final String message;

    public LoadingDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        this.message = message;
        // The back key and outside taps do not close it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 16 dp in pixels, e.g. 32 px at a density of 2.0.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        // A ProgressBar made in code uses the default indeterminate spinner.
        layout.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setText(message);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
    }
}
