package com.britenex.share.mod.api.google;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * The linked Google account: linked while the accounts screen holds a refresh token for it;
 * ensureToken trades that token for an access token (authToken) at Google's OAuth endpoint.
 */
public class BloggerApi {
    static final String TOKEN_URL = "https://accounts.google.com/o/oauth2/token";
    private final Context context;
    public boolean linked;
    public String authToken;
    public int errorCode;
    public String errorMessage = "";

    public BloggerApi(Context context) {
        this.context = context;
        refreshLinkState();
    }

    private String refreshToken() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("key_googleo_refr_token", "");
    }

    public void refreshLinkState() {
        linked = refreshToken().length() > 0;
    }

    /** Opens the accounts screen, where the Google account is linked. */
    public void requestLink() {
        context.startActivity(new Intent().setClassName(context, "com.britenex.share.mod.pref.PrefAccounts")
                .putExtra("mExtraGlOa", true));
    }

    public void ensureToken() {
        refreshLinkState();
        if (!linked) {
            errorCode = 401;
            errorMessage = "No Google account linked";
            return;
        }
        BaseGoogleApi http = new BaseGoogleApi(null);
        try {
            String json = http.send("POST", TOKEN_URL, "application/x-www-form-urlencoded",
                    ("grant_type=refresh_token&refresh_token=" + URLEncoder.encode(refreshToken(), "UTF-8")).getBytes("UTF-8"));
            if (http.errorCode == 0) authToken = new JSONObject(json).getString("access_token");
            errorCode = http.errorCode;
            errorMessage = http.errorMessage;
        } catch (Exception e) {
            errorCode = 997;
            errorMessage = "Token not received: " + e.getMessage();
        }
    }
}
