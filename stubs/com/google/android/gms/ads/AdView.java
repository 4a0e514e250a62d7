// Stand-in for the ad library's banner view, which no package registry here serves. It is a plain
// empty View that layouts can hold; it never loads or shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * The listener is dropped here, unlike the library's banner, which keeps it for its ad events.
     */
    public void setAdListener(AdListener listener) {
    }

    /** Resumes the banner: nothing to resume here. */
    public void d() {
    }

    /** Pauses the banner: nothing to pause here. */
    public void c() {
    }
}
