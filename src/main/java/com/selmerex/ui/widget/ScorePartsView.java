package com.selmerex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Plain container in match rows; nothing is called on it. */
public class ScorePartsView extends LinearLayout {
    public ScorePartsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
