/*
 * Builds the settings screen from presenter state. The theme switch starts at the stored value and
 * writes changes through setTheme. A single notifications row delegates both reading and toggling
 * to the presenter. When the presenter calls applyThemeNow, the theme is applied application-wide
 * from the presenter's current value.
 */
package com.selmerex.ui.activities;

import android.os.Bundle;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.R;
import com.selmerex.SelmeRexApplication;
import com.selmerex.ui.adapters.ProfileAdapter;
import com.selmerex.ui.adapters.items.NotificationSettingsItem;
import com.selmerex.ui.adapters.items.ProfileItem;
import com.selmerex.ui.presenters.SettingsPresenter;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Light or dark theme, applied at once, and the notifications row backed by the presenter.
 */
public class SettingsActivity extends AppCompatActivity implements SettingsPresenter.View {

    @Inject
    SettingsPresenter presenter;

    @BindView(R.id.theme_switch)
    Switch themeSwitch;
    @BindView(R.id.settings_list)
    RecyclerView settingsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SelmeRexApplication) getApplication()).getApplicationComponent().inject(this);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        // Set before the listener is attached, so the initial value does not call setTheme.
        themeSwitch.setChecked(presenter.isLightTheme());
        themeSwitch.setOnCheckedChangeListener((button, checked) -> presenter.setTheme(checked));

        // A one-element list, so the adapter shows only the notifications row.
        List<ProfileItem> items = Collections.singletonList(new NotificationSettingsItem(getString(R.string.notifications),
                new NotificationSettingsItem.SettingsListener() {
                    @Override
                    public void changeNotificationSetting() {
                        presenter.changeNotificationSetting();
                    }

                    @Override
                    public boolean getNotificationSetting() {
                        // The row asks the presenter each time, so it shows the stored value
                        // rather than a copy taken here.
                        return presenter.getNotificationSetting();
                    }
                }));
        settingsList.setLayoutManager(new LinearLayoutManager(this));
        settingsList.setAdapter(new ProfileAdapter(items));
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

    @Override
    public void applyThemeNow() {
        // Reads the theme back from the presenter instead of taking the switch state, so the
        // applied theme follows what the presenter holds.
        SelmeRexApplication.applyTheme(presenter.isLightTheme());
    }
}
