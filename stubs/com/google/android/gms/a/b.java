// Stand-in for Google Play services' object wrapper (shrunk name com.google.android.gms.a.b): passes the object through.
package com.google.android.gms.a;

public final class b {
    public static Object a(Object object) {
        return object;
    }
}
