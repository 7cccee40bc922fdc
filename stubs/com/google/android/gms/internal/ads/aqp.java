// Stand-in for Google Mobile Ads' settings manager (shrunk name aqp): one instance, a lock, a client.
package com.google.android.gms.internal.ads;

public final class aqp {
    /** The lock MainActivity takes while it sets up the client. */
    public static final Object a = new Object();
    private static final aqp INSTANCE = new aqp();

    /** The client; null until set up. */
    public aoe b;

    private aqp() {
    }

    public static aqp a() {
        return INSTANCE;
    }
}
