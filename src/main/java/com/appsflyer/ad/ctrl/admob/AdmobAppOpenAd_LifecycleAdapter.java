/*
 * Forwards process lifecycle events to an AdmobAppOpenAd: ON_START calls onStart and ON_STOP calls
 * onAppBackgrounded. Other events and ON_ANY passes do nothing. When a MethodCallsLogger is
 * supplied, each call first goes through approveCall, so the same method is not invoked twice in
 * one dispatch.
 */
package com.appsflyer.ad.ctrl.admob;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import util.codec.XorCipher;

public class AdmobAppOpenAd_LifecycleAdapter implements GeneratedAdapter {

  final AdmobAppOpenAd mReceiver;

  AdmobAppOpenAd_LifecycleAdapter(AdmobAppOpenAd receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
    MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The receiver has no ON_ANY handler, so that pass returns before any event checks.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall(XorCipher.xorDecode(new byte[]{}, ""), 1)) {
        this.mReceiver.onStart();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall(XorCipher.xorDecode(new byte[]{}, ""), 1)) {
        this.mReceiver.onAppBackgrounded();
      }
    }
  }
}
