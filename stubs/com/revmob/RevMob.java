// Stand-in for the RevMob ad SDK: only what this project calls; its banner is an empty View, no network.
package com.revmob;

import android.app.Activity;

import com.revmob.ads.banner.RevMobBanner;

public class RevMob {
    public static RevMob start(Activity pActivity, String pAppId) {
        return new RevMob();
    }

    public RevMobBanner createBanner(Activity pActivity, String pPlacementId) {
        return new RevMobBanner(pActivity);
    }
}
