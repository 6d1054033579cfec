package com.velvano.devices;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.unity3d.player.UnityPlayer;

public class MarketStaring {

    private static final String GOOGLE_PLAY_PACKAGE_NAME = "com.android.vending";

    public static void MarketStar() {
        DoStar(UnityPlayer.currentActivity);
    }

    private static void DoStar(Context ctx) {
        launchAppInMarket(ctx, ctx.getPackageName(), GOOGLE_PLAY_PACKAGE_NAME);
    }

    private static void launchAppInMarket(Context ctx, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg))
                return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Pinning the package keeps other market handlers from answering; an empty marketPkg
            // leaves the choice to the system.
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
