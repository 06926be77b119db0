package com.selmerex.ui.features;

import android.content.Context;

import com.selmerex.R;
import com.selmerex.dto.ApplicationSettings;

import javax.inject.Inject;

/**
 * Settings read on the calling thread; images are served under the backend's base URL.
 */
public class ApplicationSettingsFeature {

    private final Context context;

    @Inject
    public ApplicationSettingsFeature(Context context) {
        this.context = context;
    }

    public ApplicationSettings getSettings() {
        return new ApplicationSettings(context.getString(R.string.api_url));
    }
}
