// Stand-in for Google Mobile Ads' settings client (shrunk name aoe): does nothing, contacts no server.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;

public class aoe {
    public static aoe a(Context context, boolean flag, aoj creator) {
        return new aoe();
    }

    /** Initialises nothing. */
    public void a() throws RemoteException {
    }

    /** Takes the app id and a wrapped object; uses neither. */
    public void a(String appId, Object wrapped) throws RemoteException {
    }
}
