/*
 * Loads the logged-in user's profile entries through the login feature and hands them to the
 * attached view. Any failure while loading ends the session on the feature and, if a view is still
 * attached, on the view too. Results that arrive after the view detaches are ignored.
 */
package com.selmerex.ui.presenters;

import android.content.Context;

import com.selmerex.ui.adapters.items.ProfileItem;
import com.selmerex.ui.features.LoginFeature;

import java.util.List;

public class ProfilePresenterDetails implements Presenter<ProfilePresenterDetails.View> {

    private View parentView;

    private LoginFeature loginFeature;

    public ProfilePresenterDetails(LoginFeature loginFeature) {
        this.loginFeature = loginFeature;
    }

    @Override
    public void onResume(View parentView) {
        this.parentView = parentView;
    }

    @Override
    public void onPause() {
        parentView = null;
    }

    @Override
    public void onDestroy() {
        this.parentView = null;
    }

    public void loadProfileDetails() {
        // The view is asked for its context before subscribing, so this must run while a view is
        // attached, after onResume.
        loginFeature.loadProfileData(parentView.getContext())
                .subscribe(profileItems -> {
                    if (parentView != null) {
                        parentView.presentItems(profileItems);
                    }
                }, e -> {
                    e.printStackTrace();
                    // The feature is logged out even when the view has already detached.
                    loginFeature.logout();
                    if (parentView != null) {
                        parentView.logout();
                    }
                });
    }

    public interface View {
        void presentItems(List<ProfileItem> items);

        Context getContext();

        void logout();
    }
}
