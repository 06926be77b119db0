/*
 * Profile row of the notifications type that carries a setting's display name and a listener
 * through which that setting is read and toggled.
 */
package com.selmerex.ui.adapters.items;

public class NotificationSettingsItem extends ProfileItem {

    private SettingsListener listener;
    private String settingName;

    public NotificationSettingsItem(String name, SettingsListener listener) {
        super(NOTIFICATIONS);
        this.listener = listener;
        settingName = name;

    }

    public SettingsListener getListener() {
        return listener;
    }

    public String getTitle() {
        return settingName;
    }

    public interface SettingsListener {
        void changeNotificationSetting();

        boolean getNotificationSetting();
    }
}
