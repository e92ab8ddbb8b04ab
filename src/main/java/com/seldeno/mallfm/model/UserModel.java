package com.seldeno.mallfm.model;

import com.seldeno.android.async.Arguments;
import com.seldeno.android.async.ICallback;
import com.seldeno.android.async.IPromise;
import com.seldeno.android.json.JSONUtil;
import com.seldeno.android.remote.Http;
import com.seldeno.android.remote.IContentDecoder;
import com.seldeno.mallfm.application.FmApplication;
import com.seldeno.mallfm.constant.ApiUrl;
import com.seldeno.mallfm.util.PreferencesConstant;
import com.seldeno.mallfm.util.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A user, anonymous until logged in. It travels in Intents, so its fields stay Serializable
 * types. The current user is kept in memory and in the preferences.
 */
public class UserModel implements Serializable {
    private Long id;
    private String nickname;
    private String imageUrl;
    private String apiToken;
    private String mallToken;

    /**
     * What star and unstar act on; the server gets the constant's name.
     */
    public enum StarType {
        STAR_COLUMN, STAR_ANCHOR, STAR_PRODUCT, LISTEN_CONTENT
    }

    private static final String CURRENT_USER = "current_user";

    private static UserModel currentUser;

    private static IContentDecoder<UserModel> decoder =
            new IContentDecoder.BeanDecoder<>(UserModel.class, "user");

    /**
     * Keeps the user of a successful login or register answer as the logged-in current user.
     */
    private static ICallback keepLoggedIn = new ICallback() {
        @Override
        public void call(Arguments arguments) {
            JSONObject json = arguments.get(0);
            if (json.optBoolean("success")) {
                UserModel user = JSONUtil.load(UserModel.class, json.optJSONObject("user"));
                if (user != null) {
                    keep(user, user.getApiToken(), true);
                }
            }
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getApiToken() {
        return apiToken;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public String getMallToken() {
        return mallToken;
    }

    public void setMallToken(String mallToken) {
        this.mallToken = mallToken;
    }

    /**
     * The user last kept, read back from the preferences after a restart; null before any.
     */
    public static UserModel getCurrentUser() {
        if (currentUser == null) {
            String json = PreferencesUtils.getString(FmApplication.getInstance(), CURRENT_USER);
            if (json != null) {
                try {
                    currentUser = JSONUtil.load(UserModel.class, json);
                } catch (JSONException e) {
                    return null;
                }
            }
        }
        return currentUser;
    }

    /**
     * Makes user the current user and writes the preferences other screens read. A null apiToken
     * keeps the stored one.
     */
    private static void keep(UserModel user, String apiToken, boolean login) {
        FmApplication context = FmApplication.getInstance();
        currentUser = user;
        if (apiToken != null) {
            PreferencesUtils.putString(context, PreferencesConstant.API_TOKEN, apiToken);
            Http.setApiToken(apiToken);
        }
        PreferencesUtils.putBoolean(context, PreferencesConstant.IS_LOGIN, login);
        PreferencesUtils.putString(context, PreferencesConstant.MALL_TOKEN, user.getMallToken());
        PreferencesUtils.putString(context, CURRENT_USER, JSONUtil.dump(user));
    }

    /**
     * done gets the JSONObject; on success its "user" becomes the current user.
     */
    public static IPromise login(String name, String password) {
        IPromise promise = Http.instance().post(ApiUrl.USER_LOGIN).param("name", name).param("password", password).run();
        return promise.done(keepLoggedIn);
    }

    /**
     * Sent after verifyCheckCode succeeded for mobile; done as for login.
     */
    public static IPromise register(String mobile, String password) {
        IPromise promise = Http.instance().post(ApiUrl.REGISTER).param("mobile", mobile).param("password", password).run();
        return promise.done(keepLoggedIn);
    }

    /**
     * success is true when no user has that name yet.
     */
    public static IPromise checkName(String name) {
        return Http.instance().get(ApiUrl.CHECK_NAME).param("name", name).run();
    }

    public static IPromise sendCheckCode(String mobile) {
        return Http.instance().post(ApiUrl.SEND_CHECK_CODE).param("mobile", mobile).run();
    }

    public static IPromise verifyCheckCode(String mobile, String code) {
        return Http.instance().post(ApiUrl.VERIFY_CHECK_CODE).param("mobile", mobile).param("code", code).run();
    }

    /**
     * Sets a new password for a verified mobile, without the old one.
     */
    public static IPromise directChangePassword(String password, String mobile) {
        return Http.instance().post(ApiUrl.RESET_PASSWORD).param("password", password).param("mobile", mobile).run();
    }

    public static IPromise changePassword(String oldPassword, String newPassword) {
        return Http.instance().post(ApiUrl.CHANGE_PASSWORD).param("oldPassword", oldPassword).param("newPassword", newPassword).run();
    }

    /**
     * Registers uuid as a new api token, bound to a new anonymous user. done gets that user,
     * who is then the current user, with uuid stored and sent from then on.
     */
    public static IPromise createApiToken(final String uuid, String udid) {
        IPromise promise = Http.instance().post(ApiUrl.CREATE_APITOKEN).param("uuid", uuid).param("udid", udid).contentDecoder(decoder).run();
        return promise.done(new ICallback() {
            @Override
            public void call(Arguments arguments) {
                UserModel user = arguments.get(0);
                if (user != null) {
                    keep(user, uuid, false);
                }
            }
        });
    }

    /**
     * starred is the item's current state: true unstars it, false stars it.
     */
    public static IPromise star(StarType type, Long id, boolean starred) {
        return star(type, String.valueOf(id), starred);
    }

    public static IPromise star(StarType type, String id, boolean starred) {
        if (starred) {
            return unstar(type, id);
        }
        return Http.instance().post(ApiUrl.STAR).param("type", type.name()).param("id", id).run();
    }

    /**
     * ids are joined with ",".
     */
    public static IPromise unstar(StarType type, String ids) {
        return Http.instance().post(ApiUrl.UNSTAR).param("type", type.name()).param("ids", ids).run();
    }

    /**
     * Deletes the conversations with the users whose ids are joined in ids.
     */
    public static IPromise deleteMessage(String ids) {
        return Http.instance().delete(ApiUrl.DELETE_MESSAGE).param("ids", ids).run();
    }

    /**
     * Tells the server the push client id of this device.
     */
    public static IPromise sendClientId(String clientId) {
        return Http.instance().put(ApiUrl.USER_INFO).param("clientId", clientId).run();
    }
}
