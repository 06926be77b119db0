/*
 * Turns three forms into presenter calls: login, registration and password reset. Each form passes
 * the raw text of its fields. The presenter reports back through the View callbacks. Messages and
 * blocked-user notices go to one shared status line. Success either closes the screen, opens the
 * code check screen, or replaces this screen with the home screen.
 */
package com.selmerex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selmerex.R;
import com.selmerex.SelmeRexApplication;
import com.selmerex.ui.presenters.LoginPresenter;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Login, registration and password reset forms. A social sign-in result goes to
 * presenter.sendProfileData; no sign-in service is wired.
 */
public class LoginActivity extends AppCompatActivity implements LoginPresenter.View {

    @Inject
    LoginPresenter presenter;

    @BindView(R.id.login_user)
    EditText loginUser;
    @BindView(R.id.login_password)
    EditText loginPassword;
    @BindView(R.id.register_username)
    EditText registerUsername;
    @BindView(R.id.register_password)
    EditText registerPassword;
    @BindView(R.id.register_email)
    EditText registerEmail;
    @BindView(R.id.register_firstname)
    EditText registerFirstname;
    @BindView(R.id.reset_email)
    EditText resetEmail;
    @BindView(R.id.status_text)
    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SelmeRexApplication) getApplication()).getApplicationComponent().inject(this);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @OnClick(R.id.login_button)
    void login() {
        // Field text is passed untrimmed, so leading or trailing spaces reach the presenter as
        // typed.
        presenter.login(loginUser.getText().toString(), loginPassword.getText().toString());
    }

    @OnClick(R.id.register_button)
    void register() {
        presenter.register(registerUsername.getText().toString(), registerPassword.getText().toString(),
                registerEmail.getText().toString(), registerFirstname.getText().toString());
    }

    @OnClick(R.id.reset_button)
    void resetPassword() {
        // The site URL resource goes along with the e-mail address on every reset request.
        presenter.resetPassword(resetEmail.getText().toString(), getString(R.string.site_url));
    }

    @Override
    public Context getContext() {
        // Gives the presenter this activity as its Context.
        return this;
    }

    @Override
    public void showMessasge(String message) {
        // Shares the status line with showUserBlocked; the latest call's text wins.
        status.setText(message);
    }

    @Override
    public void successLogin() {
        // Closes only this screen, returning to whichever screen opened login.
        finish();
    }

    @Override
    public void successRegistration() {
        // The login screen stays on the back stack, so going back from the code check returns to
        // the forms.
        startActivity(new Intent(this, SuccessRegistrationActivity.class));
    }

    @Override
    public void goToMainContent() {
        startActivity(new Intent(this, RootActivity.class));
        // Finishing after starting the home screen keeps back navigation from returning to login.
        finish();
    }

    @Override
    public void showUserBlocked() {
        status.setText(R.string.user_blocked);
    }
}
