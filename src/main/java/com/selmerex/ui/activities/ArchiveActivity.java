package com.selmerex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selmerex.R;

/** The archive screen: a title only. */
public class ArchiveActivity extends AppCompatActivity {

    public static void openActivity(Context context) {
        context.startActivity(new Intent(context, ArchiveActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.archive);
    }
}
