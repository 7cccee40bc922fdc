// Stand-in for Google Mobile Ads' logger (shrunk name ml): writes to logcat.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class ml {
    public static void c(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
