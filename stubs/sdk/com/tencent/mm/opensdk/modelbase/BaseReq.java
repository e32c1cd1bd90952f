/*
 * The real BaseReq also has transaction and openId fields.
 */
package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat OpenSDK's request: each request names its command type. */
public abstract class BaseReq {
    public abstract int getType();
}
