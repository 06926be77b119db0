/*
 * Builds the Dagger object graph once when the process starts, keeps it for screens to fetch their
 * dependencies, and applies the stored light or dark theme before any screen is created. The
 * component must exist before the theme is read, because the theme comes from its
 * SettingsPresenter.
 */
package com.selmerex;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.selmerex.di.ApplicationComponent;
import com.selmerex.di.ApplicationModule;
import com.selmerex.di.DaggerApplicationComponent;

public class SelmeRexApplication extends Application {

    private ApplicationComponent applicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        // Every screen opens in the stored theme.
        applyTheme(applicationComponent.settingsPresenter().isLightTheme());
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    /**
     * Applies the light or the dark theme to every screen at once.
     */
    public static void applyTheme(boolean light) {
        AppCompatDelegate.setDefaultNightMode(light ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
    }
}
