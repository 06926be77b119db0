/*
 * Glide request listener for SVG loads: when a PictureDrawable is ready it puts the target
 * ImageView on a software layer, and when the load fails it clears that layer type.
 */
package com.selmerex.ui.svg;

import android.graphics.drawable.PictureDrawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

/**
 * A PictureDrawable draws only on a software layer: set it when the SVG is ready, drop it on failure.
 */
public class SvgSoftwareLayerSetter implements RequestListener<PictureDrawable> {

    /**
     * Both callbacks cast the target to ImageViewTarget, so this listener fits only requests
     * loaded into an ImageView; any other target throws ClassCastException.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
        ((ImageViewTarget<?>) target).getView().setLayerType(View.LAYER_TYPE_NONE, null);
        return false;
    }

    @Override
    public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
        ((ImageViewTarget<?>) target).getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Returning false lets Glide still hand the drawable to the target as usual.
        return false;
    }
}
