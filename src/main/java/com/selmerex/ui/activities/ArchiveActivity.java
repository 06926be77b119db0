/*
 * Injects the news feature, inflates and binds the layout, then subscribes once to the newest
 * news. A result replaces the list's adapter and toggles the empty text. An error only reveals the
 * error text.
 */
package com.selmerex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selmerex.R;
import com.selmerex.SelmeRexApplication;
import com.selmerex.ui.adapters.NewsAdapter;
import com.selmerex.ui.features.NewsFeature;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

/** The archive screen: every story, newest first. */
public class ArchiveActivity extends AppCompatActivity {

    @Inject
    NewsFeature newsFeature;

    @BindView(R.id.error_text)
    TextView errorText;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.news)
    RecyclerView newsList;

    /**
     * Static entry point, so callers need no intent or extra of their own.
     */
    public static void openActivity(Context context) {
        context.startActivity(new Intent(context, ArchiveActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SelmeRexApplication) getApplication()).getApplicationComponent().inject(this);
        setContentView(R.layout.activity_archive);
        // Binding must follow setContentView, because the bound views exist only once the layout
        // is inflated.
        ButterKnife.bind(this);
        setTitle(R.string.archive);
        // The subscription is made in onCreate, so the list is loaded once per activity instance
        // rather than on every resume. An empty list, for example zero stories, shows the empty
        // text over a blank list.
        newsFeature.getNewestNews().subscribe(news -> {
            newsList.setAdapter(new NewsAdapter(news));
            emptyText.setVisibility(news.isEmpty() ? View.VISIBLE : View.GONE);
        }, error -> errorText.setVisibility(View.VISIBLE));
    }
}
