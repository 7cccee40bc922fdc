// Stand-in for Crashlytics Answers (shrunk name com.crashlytics.android.a.b): one instance that records nothing.
package com.crashlytics.android.a;

public final class b {
    private static final b INSTANCE = new b();

    public static b c() {
        return INSTANCE;
    }

    /** Records nothing. */
    public void a(m event) {
    }

    /** Records nothing. */
    public void a(n event) {
    }
}
