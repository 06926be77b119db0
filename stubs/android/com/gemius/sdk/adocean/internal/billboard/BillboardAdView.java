// Stand-in for the Gemius AdOcean billboard view, an ad service: a plain FrameLayout that shows no ad.
package com.gemius.sdk.adocean.internal.billboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BillboardAdView extends FrameLayout {
    public BillboardAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
