// Stand-in for the MSA device identifier SDK; the real SDK replaces it in the game.
// The phone maker's ID service is absent: the ids are derived from ANDROID_ID (and the package
// for VAID and AAID).
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MdidSdkHelper {
    public static final int INIT_OK = 0;
    public static final int INIT_NO_DEVICE_ID = 1;

    /**
     * isLogOn is ignored in this stub, and the listener is called before InitSdk returns; in the
     * MSA SDK isLogOn switches on the SDK's own logging.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String pkg = context.getPackageName();
        final boolean support = androidId != null;
        listener.OnSupport(support, new IdSupplier() {
            public String getOAID() {
                return support ? hash(androidId) : null;
            }

            public String getVAID() {
                return support ? hash(pkg + ":" + androidId) : null;
            }

            public String getAAID() {
                return support ? hash(androidId + ":" + pkg) : null;
            }
        });
        return support ? INIT_OK : INIT_NO_DEVICE_ID;
    }

    private static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 32);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
