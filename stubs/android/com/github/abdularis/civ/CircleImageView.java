// Stand-in for CircleImageView (com.github.abdularis:circularimageview), a library that is not served: a plain ImageView.
package com.github.abdularis.civ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
