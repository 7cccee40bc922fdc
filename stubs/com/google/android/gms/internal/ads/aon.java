// Stand-in for Google Mobile Ads' client factory holder (shrunk name aon).
package com.google.android.gms.internal.ads;

public final class aon {
    public static aoe b() {
        return new aoe();
    }
}
