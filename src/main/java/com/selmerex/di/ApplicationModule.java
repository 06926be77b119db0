/*
 * Supplies the Dagger bindings that cannot come from @Inject constructors: the application
 * context, one shared PreferenceWrapper, and a fresh presenter for each request. Presenters
 * receive features resolved by Dagger, and the repositories behind those features receive the
 * context and PreferenceWrapper from here. The module keeps the context given at construction,
 * which SelmeRexApplication passes as itself.
 */
package com.selmerex.di;

import android.content.Context;

import com.selmerex.internal.update.PreferenceWrapper;
import com.selmerex.ui.features.CategoryFeature;
import com.selmerex.ui.features.CommentsFeature;
import com.selmerex.ui.features.LoginFeature;
import com.selmerex.ui.features.MatchFeature;
import com.selmerex.ui.features.NewsFeature;
import com.selmerex.ui.presenters.CategoryDetailsPresenter;
import com.selmerex.ui.presenters.CommentsListPresenter;
import com.selmerex.ui.presenters.HomePresenter;
import com.selmerex.ui.presenters.LoginPresenter;
import com.selmerex.ui.presenters.NewCommentPresenter;
import com.selmerex.ui.presenters.NewsDetailsPresenter;
import com.selmerex.ui.presenters.ProfilePresenterDetails;
import com.selmerex.ui.presenters.SettingsPresenter;
import com.selmerex.ui.presenters.SuccessRegistrationPresenter;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The application context, the shared preferences and the presenters, which have no @Inject
 * constructors. Features and repositories come through their own @Inject constructors.
 */
@Module
public class ApplicationModule {

    /**
     * Holding the Application rather than an activity means presenters and repositories built with
     * it keep no reference to a screen.
     */
    private final Context context;

    public ApplicationModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    @Singleton
    PreferenceWrapper providePreferenceWrapper() {
        return new PreferenceWrapper(context);
    }

    /**
     * Presenters are unscoped: each injected field gets a new presenter, so state in one screen's
     * presenter is not seen by another. HomePresenter is the only one that also receives the
     * context.
     */
    @Provides
    HomePresenter provideHomePresenter(MatchFeature matchFeature, CategoryFeature categoryFeature, NewsFeature newsFeature, LoginFeature loginFeature, PreferenceWrapper preferenceWrapper) {
        return new HomePresenter(matchFeature, categoryFeature, newsFeature, loginFeature, preferenceWrapper, context);
    }

    @Provides
    CategoryDetailsPresenter provideCategoryDetailsPresenter(CategoryFeature categoryFeature, NewsFeature newsFeature, LoginFeature loginFeature, PreferenceWrapper preferenceWrapper) {
        return new CategoryDetailsPresenter(categoryFeature, newsFeature, loginFeature, preferenceWrapper);
    }

    @Provides
    NewsDetailsPresenter provideNewsDetailsPresenter(CategoryFeature categoryFeature, NewsFeature newsFeature, LoginFeature loginFeature) {
        return new NewsDetailsPresenter(categoryFeature, newsFeature, loginFeature);
    }

    @Provides
    CommentsListPresenter provideCommentsListPresenter(LoginFeature loginFeature, NewsFeature newsFeature, CommentsFeature commentsFeature, CategoryFeature categoryFeature) {
        return new CommentsListPresenter(loginFeature, newsFeature, commentsFeature, categoryFeature);
    }

    @Provides
    NewCommentPresenter provideNewCommentPresenter(CommentsFeature commentsFeature, NewsFeature newsFeature, LoginFeature loginFeature, CategoryFeature categoryFeature) {
        return new NewCommentPresenter(commentsFeature, newsFeature, loginFeature, categoryFeature);
    }

    @Provides
    LoginPresenter provideLoginPresenter(LoginFeature loginFeature) {
        return new LoginPresenter(loginFeature);
    }

    @Provides
    SuccessRegistrationPresenter provideSuccessRegistrationPresenter(LoginFeature loginFeature) {
        return new SuccessRegistrationPresenter(loginFeature);
    }

    @Provides
    ProfilePresenterDetails provideProfilePresenterDetails(LoginFeature loginFeature) {
        return new ProfilePresenterDetails(loginFeature);
    }

    /**
     * Also reached through ApplicationComponent.settingsPresenter() at startup, which builds a
     * separate instance from the one a settings screen receives.
     */
    @Provides
    SettingsPresenter provideSettingsPresenter(PreferenceWrapper preferenceWrapper) {
        return new SettingsPresenter(preferenceWrapper);
    }
}
