/*
 * Sends registration, login, password reset and social sign-in requests through the login feature
 * and turns each response or error into a call on the attached View. After a successful sign-in it
 * records the user id with OneSignal and Firebase Analytics and logs an analytics event. Failures
 * in that analytics work are caught and printed so that the success callback on the view still
 * runs. The view is attached in onResume and cleared in onPause and onDestroy.
 */
package com.selmerex.ui.presenters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selmerex.R;
import com.selmerex.dto.AuthResponse;
import com.selmerex.dto.ErrorResponse;
import com.selmerex.exception.APIException;
import com.selmerex.ui.features.LoginFeature;
import com.onesignal.OneSignal;

import rx.functions.Action1;

public class LoginPresenter implements Presenter<LoginPresenter.View> {

    private LoginFeature loginFeature;

    /**
     * Null while paused or destroyed. Results that arrive then are not shown.
     */
    private LoginPresenter.View parentView;

    public LoginPresenter(LoginFeature loginFeature) {
        this.loginFeature = loginFeature;
    }

    @Override
    public void onResume(LoginPresenter.View parentView) {
        this.parentView = parentView;
    }

    @Override
    public void onPause() {
        parentView = null;
    }

    @Override
    public void onDestroy() {
        parentView = null;
    }

    /**
     * A non-empty server message takes precedence over the blocked flag, and only a response with
     * neither counts as a successful registration and logs the sign_up event.
     */
    public void register(String username, String password, String email, String firstname) {
        loginFeature.register(username, password, email, firstname).subscribe(new Action1<AuthResponse>() {
            @Override
            public void call(AuthResponse authResponse) {
                if (parentView != null) {
                    if (!TextUtils.isEmpty(authResponse.getMessage())) {
                        parentView.showMessasge(authResponse.getMessage());
                    } else if (authResponse.getIs_blocked() > 0){
                        parentView.showUserBlocked();
                    } else {
                        try {
                            Bundle params = new Bundle();
                            params.putString("method", "direct");
                            FirebaseAnalytics.getInstance(parentView.getContext()).logEvent("sign_up", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        parentView.successRegistration();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();

                try {
                    // Takes the text after the last "Response:" in the throwable's string. The
                    // offset 10 skips the nine characters of the marker plus one more. If the
                    // marker is missing, lastIndexOf gives -1 and the cut starts at index 9.
                    String errorJson = throwable.toString().substring(throwable.toString().lastIndexOf("Response:") + 10);

                    ObjectMapper mapper = new ObjectMapper();
                    ErrorResponse errorResponse = mapper.readValue(errorJson,ErrorResponse.class);

                    // Only "unique" failures on display_name or email get a localised message, and
                    // a unique failure on any other field shows nothing. Any other validation
                    // failure shows the raw JSON text.
                    if (errorResponse.getValidation_message().startsWith("unique")) {
                        if (errorResponse.getField_name().startsWith("display_name")) {
                            if (parentView != null) {
                                parentView.showMessasge(parentView.getContext().getString(R.string.duplicate_display_name));
                            }
                        } else if (errorResponse.getField_name().startsWith("email")) {
                            if (parentView != null) {
                                parentView.showMessasge(parentView.getContext().getString(R.string.duplicate_email));
                            }
                        }
                    } else {
                        if (parentView != null) {
                            parentView.showMessasge(errorJson);
                        }
                    }

                } catch (Exception e) {
                    if (parentView != null) {
                        parentView.showMessasge(parentView.getContext().getString(R.string.network_error));
                    }
                }
            }
        });
    }

    /**
     * A non-empty message in a response is shown as an error. Otherwise the login counts as a
     * success, and the user id is registered as the push and analytics identity before
     * successLogin.
     */
    public void login(String username, String password) {
        loginFeature.login(username, password).subscribe(new Action1<AuthResponse>() {
            @Override
            public void call(AuthResponse authResponse) {
                if (parentView != null) {
                    if (!TextUtils.isEmpty(authResponse.getMessage())) {
                        parentView.showMessasge(authResponse.getMessage());
                    } else {
                        try {
                            OneSignal.setExternalUserId(String.valueOf(authResponse.getUser().getId()));
                            FirebaseAnalytics.getInstance(parentView.getContext()).setUserId(String.valueOf(authResponse.getUser().getId()));
                            Bundle params = new Bundle();
                            params.putString("method", "direct");
                            FirebaseAnalytics.getInstance(parentView.getContext()).logEvent("login", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        parentView.successLogin();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                if (parentView != null) {
                    // An APIException is reported as wrong credentials, and any other failure as a
                    // network problem.
                    if (throwable instanceof APIException) {
                        parentView.showMessasge(parentView.getContext().getString(R.string.wrong_credentials));
                    } else {
                        parentView.showMessasge(parentView.getContext().getString(R.string.network_error));
                    }
                }
            }
        });
    }

    /**
     * Any response at all, whatever its contents, tells the user to check their email.
     */
    public void resetPassword(String email, String url) {
        loginFeature.resetPassword(email, url).subscribe(new Action1<AuthResponse>() {
            @Override
            public void call(AuthResponse authResponse) {
                if (parentView != null) {
                    parentView.showMessasge(parentView.getContext().getString(R.string.check_email));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                if (parentView != null) {
                    parentView.showMessasge(parentView.getContext().getString(R.string.network_error));
                }
            }
        });
    }

    /**
     * socialMedia becomes the analytics login method, so the event records which provider was
     * used.
     */
    public void sendProfileData(final String socialMedia, String id, String email, String firstname, String lastname) {
        loginFeature.sendProfileData(socialMedia, id, email, firstname, lastname).subscribe(new Action1<AuthResponse>() {
            @Override
            public void call(AuthResponse authResponse) {
                try {
                    OneSignal.setExternalUserId(String.valueOf(authResponse.getUser().getId()));
                    FirebaseAnalytics.getInstance(parentView.getContext()).setUserId(String.valueOf(authResponse.getUser().getId()));
                    Bundle params = new Bundle();
                    params.putString("method", socialMedia);
                    FirebaseAnalytics.getInstance(parentView.getContext()).logEvent("login", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (parentView != null) {
                    // On success the view goes straight to the main content instead of getting a
                    // login callback.
                    parentView.goToMainContent();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                if (parentView != null) {
                    parentView.showMessasge(parentView.getContext().getString(R.string.network_error));
                }
            }
        });
    }


    /**
     * Implemented by the login and registration screens. showMessasge carries both server messages
     * and localised error strings.
     */
    public interface View {
        Context getContext();

        void showMessasge(String message);

        void successLogin();

        void successRegistration();

        void goToMainContent();

        void showUserBlocked();
    }


}
