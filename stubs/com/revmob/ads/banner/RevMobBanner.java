// Stand-in for the RevMob ad SDK's banner: an empty View, no network.
package com.revmob.ads.banner;

import android.content.Context;
import android.view.View;

public class RevMobBanner extends View {
    public RevMobBanner(Context pContext) {
        super(pContext);
    }
}
