/*
 * Shows ProfileFragment in this activity's container.
 */
package com.selmerex.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selmerex.R;
import com.selmerex.ui.fragments.ProfileFragment;

/**
 * Hosts ProfileFragment, which finishes this activity when the session ends.
 */
public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // On recreation the fragment manager restores the existing fragment, so adding again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.profile_container, new ProfileFragment()).commit();
        }
    }
}
