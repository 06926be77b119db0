// Stand-in for FlowLayout (com.nex3z:flow-layout), a library that is not served: a plain FrameLayout.
package com.nex3z.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FlowLayout extends FrameLayout {
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
