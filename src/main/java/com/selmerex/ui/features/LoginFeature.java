/*
 * Wraps UserRepository calls for sign-in, registration, password reset and profile edits in RxJava
 * Observables. Each one runs the blocking repository call on the io scheduler and delivers its
 * result on the Android main thread. Login and social profile submission store the returned user
 * through saveCurrentUser, so later reads such as getUsername and getJWT see that user.
 * loadProfileData builds the profile screen's item list and wires its password input back to
 * changePassword. uploadImage puts a file into S3, registers the file's URL with the repository
 * and updates the stored user. The class also keeps in-memory favourite and notification flags per
 * team for FavouriteProfileItem.
 */
package com.selmerex.ui.features;

import android.content.Context;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AccessControlList;
import com.amazonaws.services.s3.model.GroupGrantee;
import com.amazonaws.services.s3.model.Permission;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.selmerex.R;
import com.selmerex.dto.AuthResponse;
import com.selmerex.dto.User;
import com.selmerex.internal.update.PreferenceWrapper;
import com.selmerex.repository.entities.UserRepository;
import com.selmerex.ui.adapters.items.AvatarItem;
import com.selmerex.ui.adapters.items.Divider;
import com.selmerex.ui.adapters.items.FavouriteProfileItem;
import com.selmerex.ui.adapters.items.InputProfileItem;
import com.selmerex.ui.adapters.items.ProfileItem;
import com.selmerex.ui.adapters.items.SmallProfileHeader;
import com.selmerex.ui.adapters.items.TextItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginFeature implements FavouriteProfileItem.StateListener {

    public static final String ONESIGNAL_NOTIFICATIONS = "ONESIGNAL_NOTIFICATIONS";
    /**
     * Formats the year-month folder segment of upload keys: pattern yyyy_MM gives a four-digit
     * year, an underscore and a two-digit month.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM");
    private UserRepository repository;
    private PreferenceWrapper preferenceWrapper;

    /**
     * Per-team favourite flags keyed by team id, held only in memory by this instance, so they
     * start empty for each new LoginFeature.
     */
    private HashMap<String, Boolean> favorites = new HashMap<>();
    private HashMap<String, Boolean> favoritesNotifications = new HashMap<>();

    @Inject
    public LoginFeature(UserRepository repository, PreferenceWrapper preferenceWrapper) {
        this.repository = repository;
        this.preferenceWrapper = preferenceWrapper;
    }

    /**
     * Emits the repository's AuthResponse once. The token is copied onto the user as its JWT, and
     * the user is saved as current, only when the token is non-empty. A response with an empty
     * token leaves the stored session untouched.
     */
    public Observable<AuthResponse> login(String email, String password) {
        return Observable
                .<AuthResponse>create(subscriber -> subscriber.onNext(repository.login(email, password)))
                .doOnNext(authResponse -> {
                    if (!TextUtils.isEmpty(authResponse.getToken())) {
                        // The JWT is set before saving so the stored user carries it for getJWT.
                        authResponse.getUser().setJwt(authResponse.getToken());
                        repository.saveCurrentUser(authResponse.getUser());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The repository receives username, password and email. Unlike login, the response is not
     * saved as the current user here.
     */
    public Observable<AuthResponse> register(String username, String password, String email, String firstname) {
        return Observable
                .<AuthResponse>create(subscriber -> subscriber.onNext(repository.register(username, password, email)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public boolean isSessionActive() {
        return repository.isSessionAlive();
    }

    public void logout() {
        repository.logout();
    }

    public Observable<AuthResponse> resetPassword(String email, String url) {
        return Observable
                .<AuthResponse>create(subscriber -> subscriber.onNext(repository.resetPassword(email, url)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public String getUsername() {
        // Returns an empty string when no user is stored. getCurrentUser(false) is called twice:
        // once for the null check and once for the name.
        return repository.getCurrentUser(false) != null ? repository.getCurrentUser(false).getDisplay_name() : "";
    }

    /**
     * Items are added in this order: avatar, divider, display name, then a change-password header
     * and a password input for non-social logins only. The list is emitted once and the stream
     * completes.
     */
    public Observable<List<ProfileItem>> loadProfileData(Context context) {
        return Observable.<List<ProfileItem>>create(subscriber -> {
            List<ProfileItem> profileItems = new ArrayList<>();
            User currentUser = repository.getCurrentUser(true);

            profileItems.add(new AvatarItem(currentUser.getPhoto_url()));
            profileItems.add(new Divider());
            profileItems.add(new TextItem(currentUser.getDisplay_name()));

            if (!repository.isSocialLogin()) {
                profileItems.add(new SmallProfileHeader(context.getString(R.string.change_password)));
                // The input's callback receives the old and new passwords and routes them, with
                // the same context, to changePassword, which shows the outcome as a toast.
                profileItems.add(new InputProfileItem((oldPassword, newPassword) -> changePassword(context, oldPassword, newPassword), InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT, true));
            }
            subscriber.onNext(profileItems);
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Subscribes itself and shows the repository's message as a short toast on the main thread. On
     * failure the toast shows the exception's localized message instead, so callers get no result
     * back either way.
     */
    public void changePassword(Context context, String oldPassword, String newPassword) {
        Observable.create(subscriber -> {
            try {
                subscriber.onNext(repository.changePassword(oldPassword, newPassword).getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                subscriber.onNext(e.getLocalizedMessage());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        status -> Toast.makeText(context, (String) status, Toast.LENGTH_SHORT).show(),
                        Throwable::printStackTrace
                );
    }

    @Override
    public boolean isFavorite(String teamId) {
        // An unknown team id reads as false rather than null.
        Boolean value = favorites.get(teamId);
        return value != null ? value : false;
    }

    @Override
    public void setFavorite(String teamId, boolean isFavorite) {
        favorites.put(teamId, isFavorite);
    }

    @Override
    public boolean isReceiveNotifications(String teamId) {
        Boolean value = favoritesNotifications.get(teamId);
        return value != null ? value : false;
    }

    @Override
    public void setReceiveNotifications(String teamId, boolean receive) {
        favoritesNotifications.put(teamId, receive);
    }

    /**
     * Passes refresh straight to the repository and emits the user once.
     */
    public Observable<User> getCurrentUser(boolean refresh) {
        return Observable
                .<User>create(subscriber -> subscriber.onNext(repository.getCurrentUser(refresh)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits only the message text of the verification response.
     */
    public Observable<String> verifyRegistrationCode(String code) {
        return Observable
                .<String>create(subscriber -> subscriber.onNext(repository.verifyRegistrationCode(code).getMessage()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike login, saves the returned user without checking the token, and does so before
     * emitting the response.
     */
    public Observable<AuthResponse> sendProfileData(String socialMedia, String id, String email, String firstname, String lastname) {
        return Observable
                .<AuthResponse>create(subscriber -> {
                    AuthResponse authResponse = repository.sendProfileData(socialMedia, id, email, firstname, lastname);
                    repository.saveCurrentUser(authResponse.getUser());
                    subscriber.onNext(authResponse);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public String getJWT() {
        return repository.getCurrentUser(false).getJwt();
    }

    /**
     * Emits the URL and completes only after the S3 upload succeeds and the repository accepts the
     * new picture URL. A failure in the upload or in the repository call arrives as onError on the
     * returned stream.
     */
    public Observable<String> uploadImage(final Context context, File file) {
        return Observable.<String>create(subscriber -> {
            try {
                Uri uri = Uri.fromFile(file);
                Calendar date = Calendar.getInstance();
                // Key layout is upload/Account/Image/<yyyy_MM>/memberProfile_<epoch
                // millis>.<extension>. For example, a file photo.jpg yields the extension jpg, and
                // the millisecond stamp keeps the keys of repeated uploads distinct.
                String key = "upload/Account/Image/" + dateFormat.format(date.getTime()) +
                        "/memberProfile_" + date.getTimeInMillis() + "." +
                        MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                String imageUrl = "https://media-bucket.example/" + key;

                // The access key and secret are read from string resources through the context.
                BasicAWSCredentials credentials = new BasicAWSCredentials(
                        context.getString(R.string.ac_key),
                        context.getString(R.string.secret_key));

                AmazonS3Client s3Client = new AmazonS3Client(credentials, Region.getRegion(Regions.EU_WEST_3));
                PutObjectRequest por = new PutObjectRequest("cdn3.media.example", key, file);
                AccessControlList acl = new AccessControlList();
                // Grants read to the AllUsers group so the object can be fetched by its plain URL
                // without signing.
                acl.grantPermission(GroupGrantee.AllUsers, Permission.Read);
                por.setAccessControlList(acl);
                s3Client.putObject(por);

                // This nested stream records the URL with the repository, then sets the photo on
                // the locally stored user so the profile avatar reflects it. Its message is
                // toasted before the outer subscriber gets the URL.
                Observable.create(statusSubscriber -> {
                    try {
                        statusSubscriber.onNext(repository.changeProfilePicture(imageUrl).getMessage());
                        User user = repository.getCurrentUser(false);
                        user.setPhoto_url(imageUrl);
                        repository.saveCurrentUser(user);
                        statusSubscriber.onCompleted();
                    } catch (Exception e) {
                        e.printStackTrace();
                        statusSubscriber.onError(e);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                status -> {
                                    Toast.makeText(context, (String) status, Toast.LENGTH_SHORT).show();
                                    // The outer emission happens inside the inner stream's
                                    // main-thread callback, after the toast is shown.
                                    subscriber.onNext(imageUrl);
                                    subscriber.onCompleted();
                                },
                                error -> subscriber.onError(error)
                        );
            } catch (Exception e) {
                subscriber.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
