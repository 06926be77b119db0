/*
 * Takes the code typed by the user and hands it to the presenter for verification. The presenter
 * reports back through three callbacks, all writing to one status line. A server message is shown
 * as given, while success and verification failure use fixed strings.
 */
package com.selmerex.ui.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selmerex.R;
import com.selmerex.SelmeRexApplication;
import com.selmerex.ui.presenters.SuccessRegistrationPresenter;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Checks the registration code sent after signing up.
 */
public class SuccessRegistrationActivity extends AppCompatActivity implements SuccessRegistrationPresenter.View {

    @Inject
    SuccessRegistrationPresenter presenter;

    @BindView(R.id.code_input)
    EditText code;
    @BindView(R.id.status_text)
    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SelmeRexApplication) getApplication()).getApplicationComponent().inject(this);
        setContentView(R.layout.activity_success_registration);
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

    @OnClick(R.id.verify_button)
    void verify() {
        // Sends the raw field text, untrimmed and possibly empty.
        presenter.verifyCode(code.getText().toString());
    }

    @Override
    public void showError(String message) {
        // Each callback overwrites the same status line, so only the latest outcome is visible.
        status.setText(message);
    }

    @Override
    public void successRegistration() {
        status.setText(R.string.registration_success);
    }

    @Override
    public void showErrorCodeVerification() {
        status.setText(R.string.code_verification_error);
    }
}
