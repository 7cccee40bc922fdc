// Stand-in for Crashlytics Answers' custom event (shrunk name n): keeps nothing.
package com.crashlytics.android.a;

public final class n {
    public n(String name) {
    }
}
