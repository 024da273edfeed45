// Stand-in for the network-optimisation SDK (a closed SDK that can't be had): it has no
// optimised route here, so it logs and tells a new listener that optimisation is off.
package com.appsflyer.netopt.netopt;

import android.util.Log;

import com.appsflyer.netopt.netopt.listener.NetOptListener;

public final class NetOptCtrl {
    private static final NetOptCtrl INSTANCE = new NetOptCtrl();

    private NetOptCtrl() {
    }

    public static NetOptCtrl getInstance() {
        return INSTANCE;
    }

    public void setNetOptListener(NetOptListener listener) {
        Log.i("NetOpt", "started: no optimised route, optimisation off");
        listener.a(false);
    }
}
