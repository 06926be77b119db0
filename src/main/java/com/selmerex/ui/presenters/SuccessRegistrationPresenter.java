/*
 * Sends a registration verification code and routes the outcome to the attached view. Only an
 * exact "OK" reply counts as success. Any other reply, including null, goes to showError as the
 * message, and a failed call shows a separate verification error instead. Results are dropped once
 * the view has detached.
 */
package com.selmerex.ui.presenters;

import com.selmerex.ui.features.LoginFeature;

public class SuccessRegistrationPresenter implements Presenter<SuccessRegistrationPresenter.View> {
    private LoginFeature feature;
    private View view;

    public SuccessRegistrationPresenter(LoginFeature feature) {
        this.feature = feature;
    }

    @Override
    public void onResume(View view) {
        this.view = view;
    }

    @Override
    public void onPause() {
        this.view = null;
    }

    @Override
    public void onDestroy() {
        this.view = null;
    }

    public void verifyCode(String code) {
        feature.verifyRegistrationCode(code)
                .subscribe(message -> {
                    if (view != null) {
                        // The match is case-sensitive, so "ok" or "OK " is passed to showError
                        // like any other message.
                        if (message != null && "OK".equals(message)) {
                            view.successRegistration();
                        } else {
                            view.showError(message);
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                    if (view != null) {
                        view.showErrorCodeVerification();
                    }
                });
    }

    public interface View {
        void showError(String message);

        void successRegistration();

        void showErrorCodeVerification();
    }
}
