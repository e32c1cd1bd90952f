package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat OpenSDK's response: a command type and an error code. */
public class BaseResp {
    /**
     * Only three codes here; the real ErrCode defines more, such as ERR_COMM.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    private final int type;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
