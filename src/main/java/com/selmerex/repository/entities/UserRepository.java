/*
 * Wraps the account endpoints and keeps the sign-in state in preferences: the user JSON, its token
 * and a flag for social sign-in. Within this class only saveCurrentUser writes the token, taken
 * from the user's jwt, so a caller must save a user carrying a jwt for later requests to be
 * authenticated. logout clears all three keys, and isSessionAlive only checks that a token is
 * stored.
 */
package com.selmerex.repository.entities;

import android.content.Context;
import android.text.TextUtils;

import com.selmerex.dto.AuthResponse;
import com.selmerex.dto.User;
import com.selmerex.internal.update.PreferenceWrapper;

import javax.inject.Inject;

import static com.selmerex.repository.entities.ApiClient.body;

/**
 * Accounts on the backend; the signed-in user is kept under "current:user" and its token under
 * "current:user:token".
 */
public class UserRepository {

    private static final String USER = "current:user";
    /**
     * Set by sendProfileData, and cleared by logout and by a password sign-in that returns a
     * token.
     */
    private static final String SOCIAL = "current:user:social";

    private final ApiClient api;
    private final PreferenceWrapper preferences;

    @Inject
    public UserRepository(Context context, PreferenceWrapper preferences) {
        this.api = new ApiClient(context, preferences);
        this.preferences = preferences;
    }

    public AuthResponse login(String email, String password) {
        // login stores neither the user nor the token; the only change it makes is dropping the
        // social flag when a token comes back.
        AuthResponse response = api.post("/user/login", body("email", email, "password", password), AuthResponse.class);
        if (!TextUtils.isEmpty(response.getToken())) {
            preferences.remove(SOCIAL);
        }
        return response;
    }

    public AuthResponse register(String username, String password, String email) {
        return api.post("/user/register", body("display_name", username, "password", password, "email", email), AuthResponse.class);
    }

    public AuthResponse resetPassword(String email, String url) {
        return api.post("/user/reset-password", body("email", email, "url", url), AuthResponse.class);
    }

    public void logout() {
        preferences.remove(USER);
        preferences.remove(ApiClient.TOKEN);
        preferences.remove(SOCIAL);
    }

    public boolean isSessionAlive() {
        return !TextUtils.isEmpty(preferences.getString(ApiClient.TOKEN));
    }

    /**
     * The stored user, or with refresh the backend's current one (stored again).
     */
    public User getCurrentUser(boolean refresh) {
        if (!refresh) {
            return preferences.getObject(USER, User.class);
        }
        // Uses the stored token. The reply's jwt is overwritten with that token before saving, so
        // saving rewrites the same token and the stored user keeps it.
        User user = api.get("/user/me", User.class);
        user.setJwt(preferences.getString(ApiClient.TOKEN));
        saveCurrentUser(user);
        return user;
    }

    public void saveCurrentUser(User user) {
        preferences.putObject(USER, user);
        // A user with no jwt replaces the stored user but leaves the previous token in place.
        if (user != null && !TextUtils.isEmpty(user.getJwt())) {
            preferences.putString(ApiClient.TOKEN, user.getJwt());
        }
    }

    public boolean isSocialLogin() {
        return preferences.getBool(SOCIAL);
    }

    public AuthResponse changePassword(String oldPassword, String newPassword) {
        return api.post("/user/change-password", body("old_password", oldPassword, "new_password", newPassword), AuthResponse.class);
    }

    public AuthResponse verifyRegistrationCode(String code) {
        return api.post("/user/verify", body("code", code), AuthResponse.class);
    }

    /**
     * Social sign-in; the returned user carries the token as its jwt.
     */
    public AuthResponse sendProfileData(String socialMedia, String id, String email, String firstname, String lastname) {
        AuthResponse response = api.post("/user/social", body("social_media", socialMedia, "social_id", id,
                "email", email, "first_name", firstname, "last_name", lastname), AuthResponse.class);
        if (response.getUser() != null) {
            response.getUser().setJwt(response.getToken());
        }
        // Reached only when the call returned a non-error status, since APIException leaves
        // earlier; the flag is set even if no user came back.
        preferences.putBool(SOCIAL, true);
        return response;
    }

    public AuthResponse changeProfilePicture(String url) {
        return api.post("/user/photo", body("photo_url", url), AuthResponse.class);
    }
}
