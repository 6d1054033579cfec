// Stand-in for the HTProtect anti-cheat SDK; the real SDK replaces it in the game.
// ioctl answers from the device and its own state; safeComm encrypts with the key given to init
// (AES) when asked to and decrypts otherwise.
package com.netease.htprotect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class HTProtect {
    public static final String TAG = "HTProtect";
    public static final String VERSION = "stand-in 1.0";

    private static Context context;
    private static String appId;
    private static String key;
    private static int engine;
    private static NetHeartBeat.InfoReceiver receiver;

    public static void init(Context ctx, String id, String privateKey, int gameEngine) {
        context = ctx.getApplicationContext();
        appId = id;
        key = privateKey;
        engine = gameEngine;
    }

    public static void setRoleInfo(String roleId, String roleName, String account, String server, int serverId, String extJson) {
        Log.i(TAG, "setRoleInfo(" + roleId + ", " + roleName + ", " + account + ", " + server + ", " + serverId + ", " + extJson + ")");
    }

    /**
     * The receiver is stored but never called in this stub, while the HTProtect SDK delivers its
     * reports through this receiver.
     */
    public static void registInfoReceiver(NetHeartBeat.InfoReceiver infoReceiver) {
        receiver = infoReceiver;
    }

    public static String ioctl(int command, String args) {
        if (context == null) {
            return "";
        }
        switch (command) {
            case 1:
                for (String emulator : new String[]{"goldfish", "ranchu", "vbox86"}) {
                    if (emulator.equals(Build.HARDWARE)) {
                        return emulator;
                    }
                }
                return "";
            case 2:
                for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
                    if (new File(dir + "su").exists()) {
                        return "1";
                    }
                }
                return "0";
            case 7:
                return VERSION;
            case 9:
                return safeComm(VERSION, 0, true);
            case 13:
                return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? "1" : "0";
            default:
                return "";
        }
    }

    public static String safeComm(String message, int encType, boolean isEncryptData) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec secret = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
            if (isEncryptData) {
                cipher.init(Cipher.ENCRYPT_MODE, secret);
                return Base64.encodeToString(cipher.doFinal(message.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            cipher.init(Cipher.DECRYPT_MODE, secret);
            return new String(cipher.doFinal(Base64.decode(message, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
