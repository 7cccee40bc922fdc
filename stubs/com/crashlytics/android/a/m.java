// Stand-in for Crashlytics Answers' content-view event (shrunk name m): keeps nothing.
package com.crashlytics.android.a;

public final class m {
    public m a(String contentName) {
        return this;
    }
}
