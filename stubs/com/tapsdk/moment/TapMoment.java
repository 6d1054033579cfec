// Stand-in for the TapTap moment (community window) SDK; the real SDK replaces it in the game.
// The window is absent here: each call reports through the callback what it did, and nothing
// is reported before init.
package com.tapsdk.moment;

import android.app.Activity;
import android.net.Uri;

import java.util.Collections;
import java.util.Map;

/**
 * fetchNotification always reports zero with a fixed message and asks no server, unlike TapMoment,
 * which fetches the player's real notification count.
 */
public class TapMoment {
    public static final int ORIENTATION_DEFAULT = -1;
    public static final int ORIENTATION_PORTRAIT = 1;

    public static final int CODE_OPENED = 1;
    public static final int CODE_CLOSED = 2;
    public static final int CODE_CONFIRM_CLOSE = 3;
    public static final int CODE_NOTIFICATION = 4;
    public static final int CODE_NOT_OPEN = 5;

    public interface TapMomentCallback {
        void onCallback(int code, String msg);
    }

    private static Activity activity;
    private static TapMomentCallback callback;
    private static String openedPage;

    public static void init(Activity hostActivity, String clientId, boolean isCN) {
        activity = hostActivity;
    }

    public static void setCallback(TapMomentCallback momentCallback) {
        callback = momentCallback;
    }

    private static void report(int code, String msg) {
        if (activity != null && callback != null) {
            callback.onCallback(code, msg);
        }
    }

    public static void fetchNotification() {
        report(CODE_NOTIFICATION, "0 new notifications");
    }

    public static void open(int orientation) {
        directlyOpen(orientation, "tap://moment/", Collections.<String, String>emptyMap());
    }

    public static void directlyOpen(int orientation, String page, Map<String, String> extras) {
        if (activity == null) {
            return;
        }
        Uri.Builder link = Uri.parse(page).buildUpon();
        for (Map.Entry<String, String> extra : extras.entrySet()) {
            link.appendQueryParameter(extra.getKey(), extra.getValue());
        }
        openedPage = link.build().toString();
        report(CODE_OPENED, "opened " + openedPage + " orientation " + orientation);
    }

    public static void closeWithConfirmWindow(String title, String content) {
        if (openedPage == null) {
            report(CODE_NOT_OPEN, "no moment window open");
        } else {
            report(CODE_CONFIRM_CLOSE, "confirm closing " + openedPage + ": " + title + " - " + content);
        }
    }

    public static void close() {
        if (openedPage == null) {
            report(CODE_NOT_OPEN, "no moment window open");
        } else {
            report(CODE_CLOSED, "closed " + openedPage);
            openedPage = null;
        }
    }
}
