package com.qq.e.o.ads.v2.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.error.AdError;

/** Stand-in for the splash ad SDK: there is no ad service here, so every request ends in onNoAD. */
public class SplashAD {
    public SplashAD(Activity activity, ViewGroup adContainer, String appId, String posId, SplashADListener listener) {
        listener.onNoAD(new AdError(5004, "no ad: the ad service is not part of this build"));
    }
}
