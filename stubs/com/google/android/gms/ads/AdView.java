// Stand-in for Google Mobile Ads' AdView: an empty View that loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View, unlike Google Mobile Ads' AdView, which is a ViewGroup.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads nothing; no server is contacted. */
    public void loadAd(AdRequest request) {
    }

    /** With no ad, wrap_content takes no height; a fixed or match_parent height is kept. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec), resolveSize(0, heightSpec));
    }
}
