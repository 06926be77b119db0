/*
 * Declares the Dagger graph that fills the @Inject fields of the app's activities and the profile
 * fragment, and hands the settings presenter straight to the Application for the startup theme.
 */
package com.selmerex.di;

import com.selmerex.ui.activities.ArchiveActivity;
import com.selmerex.ui.activities.CategoryDetailsActivity;
import com.selmerex.ui.activities.CommentsListActivity;
import com.selmerex.ui.activities.LoginActivity;
import com.selmerex.ui.activities.NewCommentActivity;
import com.selmerex.ui.activities.NewsDetailsActivity;
import com.selmerex.ui.activities.RootActivity;
import com.selmerex.ui.activities.SettingsActivity;
import com.selmerex.ui.activities.SuccessRegistrationActivity;
import com.selmerex.ui.fragments.ProfileFragment;
import com.selmerex.ui.presenters.SettingsPresenter;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Singleton-scoped bindings, here the PreferenceWrapper, exist once per component, and the
 * Application builds one component in onCreate.
 */
@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    /**
     * Dagger injects the fields declared up to the exact parameter type, so a subclass passed here
     * gets none of its own fields filled.
     */
    void inject(ProfileFragment fragment);

    void inject(RootActivity activity);

    void inject(ArchiveActivity activity);

    void inject(CategoryDetailsActivity activity);

    void inject(NewsDetailsActivity activity);

    void inject(CommentsListActivity activity);

    void inject(NewCommentActivity activity);

    void inject(LoginActivity activity);

    void inject(SuccessRegistrationActivity activity);

    void inject(SettingsActivity activity);

    SettingsPresenter settingsPresenter();
}
