// Stand-in for the QQ open SDK (com.tencent.tauth); the real SDK replaces it in the game.
// The QQ app is absent: login starts its sign-in for result, and onActivityResultData reads
// the answer that comes back (cancelled, "error_code"/"error_msg", or the JSON in "response").
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static boolean permissionGranted = false;
    private static Tencent current;

    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresAtMillis;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /**
     * The context and authorities arguments are ignored in this stub; the QQ SDK uses the
     * authorities name for its file provider when sharing files.
     */
    public static Tencent createInstance(String appId, Context context, String authorities) {
        current = new Tencent(appId);
        return current;
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (!permissionGranted) {
            listener.onError(new UiError(-1, "permission not granted", null));
            return -1;
        }
        // If QQ is not installed, startActivityForResult throws ActivityNotFoundException in this
        // stub; the QQ SDK instead falls back to a web login page.
        Intent intent = new Intent(Intent.ACTION_VIEW).setPackage(QQ_PACKAGE)
                .putExtra("client_id", appId).putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            listener.onCancel();
        } else if (data.hasExtra("error_code")) {
            listener.onError(new UiError(data.getIntExtra("error_code", -1), data.getStringExtra("error_msg"), null));
        } else {
            try {
                JSONObject response = new JSONObject(data.getStringExtra("response"));
                if (current != null) {
                    current.openId = response.getString("openid");
                    current.accessToken = response.getString("access_token");
                    current.expiresAtMillis = System.currentTimeMillis() + response.getLong("expires_in") * 1000L;
                }
                listener.onComplete(response);
            } catch (JSONException | NullPointerException e) {
                listener.onError(new UiError(-4, "bad response: " + e.getMessage(), data.getStringExtra("response")));
            }
        }
        return true;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAtMillis;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresAtMillis = 0;
    }
}
