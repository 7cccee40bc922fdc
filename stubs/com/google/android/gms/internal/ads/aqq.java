// Stand-in for Google Mobile Ads' initialisation callback (shrunk name aqq): does nothing.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class aqq {
    public aqq(aqp settings, Context context) {
    }
}
