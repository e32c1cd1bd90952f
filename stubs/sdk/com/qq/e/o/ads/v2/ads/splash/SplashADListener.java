package com.qq.e.o.ads.v2.ads.splash;

import com.qq.e.o.ads.v2.error.AdError;

/** Stand-in for the splash ad SDK's listener, with the callbacks the splash screen has. */
public interface SplashADListener {
    void onADPresent();

    void onADClicked();

    void onADTimeOver();

    void onADSkip();

    void onADDismissed();

    void onNoAD(AdError adError);
}
