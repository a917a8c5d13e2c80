// Stand-in for the ad service's banner view (Google Mobile Ads is not rebuilt here): a plain View
// that keeps the listener and request it is given and loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;
    private AdRequest adRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the library, no ad loads and the listener is never called.
     */
    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }
}
