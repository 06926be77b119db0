/*
 * Fills profile and settings rows. onCreateViewHolder maps each ProfileItem type to a layout and
 * wraps it in a bare holder, and onBindViewHolder looks up child views by id and fills them from
 * the cast item. Divider rows get a layout but no binding. Input and notification rows hand user
 * actions back to listeners stored on their items, so the screen that builds the list receives the
 * results.
 */
package com.selmerex.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmerex.R;
import com.selmerex.ui.adapters.items.AvatarItem;
import com.selmerex.ui.adapters.items.InputProfileItem;
import com.selmerex.ui.adapters.items.NotificationSettingsItem;
import com.selmerex.ui.adapters.items.ProfileItem;
import com.selmerex.ui.adapters.items.SmallProfileHeader;
import com.selmerex.ui.adapters.items.TextItem;

import java.util.List;

/**
 * Profile and settings rows, one layout per ProfileItem type.
 */
public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, so the owner's later edits to this list show up only after a notify call.
     */
    private final List<ProfileItem> items;

    public ProfileAdapter(List<ProfileItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type without its own case, including TEXT_ITEM, falls to the plain text layout.
        int layout;
        switch (viewType) {
            case ProfileItem.PROFILE_IMAGE:
                layout = R.layout.item_profile_avatar;
                break;
            case ProfileItem.DIVIDER:
                layout = R.layout.item_profile_divider;
                break;
            case ProfileItem.BLUE_HEADER:
                layout = R.layout.item_profile_header;
                break;
            case ProfileItem.INPUT_FIELD:
                layout = R.layout.item_profile_input;
                break;
            case ProfileItem.NOTIFICATIONS:
                layout = R.layout.item_profile_notifications;
                break;
            default:
                layout = R.layout.item_profile_text;
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created. Views
        // are then found by id on each bind instead of being cached in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProfileItem item = items.get(position);
        View view = holder.itemView;
        switch (item.getType()) {
            case ProfileItem.PROFILE_IMAGE:
                // The avatar is loaded from the item's photo URL into the profile_avatar image
                // view.
                Glide.with(view.getContext()).load(((AvatarItem) item).getPhotoUrl()).into((ImageView) view.findViewById(R.id.profile_avatar));
                break;
            case ProfileItem.BLUE_HEADER:
                ((TextView) view.findViewById(R.id.profile_text)).setText(((SmallProfileHeader) item).getTitle());
                break;
            case ProfileItem.TEXT_ITEM:
                ((TextView) view.findViewById(R.id.profile_text)).setText(((TextItem) item).getText());
                break;
            case ProfileItem.INPUT_FIELD:
                InputProfileItem input = (InputProfileItem) item;
                // Both fields take the item's input type, such as a password type, so typing is
                // masked the same way in each.
                EditText oldField = view.findViewById(R.id.old_password);
                EditText newField = view.findViewById(R.id.new_password);
                oldField.setInputType(input.getInputType());
                newField.setInputType(input.getInputType());
                // With doubleInput false the old-value field is hidden and not laid out, and the
                // listener then receives whatever text it holds as its first argument.
                oldField.setVisibility(input.isDoubleInput() ? View.VISIBLE : View.GONE);
                // The texts are read when the button is pressed, not at bind time, so the listener
                // gets what the user typed.
                view.findViewById(R.id.change_password_btn).setOnClickListener(v -> input.getListener()
                        .onInput(oldField.getText().toString(), newField.getText().toString()));
                break;
            case ProfileItem.NOTIFICATIONS:
                NotificationSettingsItem settings = (NotificationSettingsItem) item;
                ((TextView) view.findViewById(R.id.profile_text)).setText(settings.getTitle());
                Switch toggle = view.findViewById(R.id.notifications_switch);
                // The previous listener is cleared before setChecked. A recycled switch would
                // otherwise fire its old row's listener when its state is set from the stored
                // setting.
                toggle.setOnCheckedChangeListener(null);
                toggle.setChecked(settings.getListener().getNotificationSetting());
                // The listener is attached only after the switch shows the stored state, so only
                // user toggles reach changeNotificationSetting.
                toggle.setOnCheckedChangeListener((button, checked) -> settings.getListener().changeNotificationSetting());
                break;
        }
    }
}
