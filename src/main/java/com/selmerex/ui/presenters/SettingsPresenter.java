/*
 * Stores the app theme and the notification preference through a preference wrapper and applies
 * them. A theme change writes an int under one key and then asks the attached view to reapply the
 * theme at once. The notification toggle flips a stored boolean and passes the new value to
 * OneSignal's subscription setting.
 */
package com.selmerex.ui.presenters;

import com.selmerex.internal.update.PreferenceWrapper;
import com.onesignal.OneSignal;

public class SettingsPresenter implements Presenter<SettingsPresenter.View> {
    private SettingsPresenter.View parentView;
    private PreferenceWrapper preferenceWrapper;

    public SettingsPresenter(PreferenceWrapper preferenceWrapper) {
        this.preferenceWrapper=preferenceWrapper;
    }

    @Override
    public void onResume(View parentView) {
        this.parentView = parentView;
    }

    @Override
    public void onPause() {
        this.parentView = null;
    }

    @Override
    public void onDestroy() {
        this.parentView = null;
    }

    public void setTheme(boolean light) {
        if(light){
            setLightTheme();
        }else{
            setDarkTheme();
        }
    }

    // Stored theme values: 1 = dark, 2 = light
    public void setDarkTheme(){
        preferenceWrapper.putInt("global:theme",  1);
        // Called on the field directly, so a view must be attached when the theme changes.
        parentView.applyThemeNow();
    }

    public void setLightTheme(){
        preferenceWrapper.putInt("global:theme",  2);
        parentView.applyThemeNow();
    }

    public boolean isLightTheme() {
        final int theme= preferenceWrapper.getInt("global:theme");
       // Besides 2, the values 0 and -1 also read as light; a stored 1, or any other value, reads
       // as dark.
       return theme==0 || theme==-1 || theme== 2;
    }

    public boolean getNotificationSetting(){
         return preferenceWrapper.getBool("ONESIGNAL_NOTIFICATIONS", false);
    }

    public  void changeNotificationSetting(){
         // The stored flag is inverted, saved, and then the same value is sent to OneSignal, so
         // the preference and the subscription stay in step.
         final boolean value=!preferenceWrapper.getBool("ONESIGNAL_NOTIFICATIONS");
         preferenceWrapper.putBool("ONESIGNAL_NOTIFICATIONS", value);
         OneSignal.setSubscription(value);
    }

    public interface View {
        void applyThemeNow();
    }
}
