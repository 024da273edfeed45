// Stand-in for the network-optimisation SDK's listener (a closed SDK that can't be had).
package com.appsflyer.netopt.netopt.listener;

public interface NetOptListener {
    void a(boolean enabled);
}
