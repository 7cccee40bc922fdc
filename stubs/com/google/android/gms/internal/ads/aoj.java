// Stand-in for Google Mobile Ads' client creator (shrunk name aoj): holds nothing.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class aoj {
    public aoj(aoe factory, Context context) {
    }
}
