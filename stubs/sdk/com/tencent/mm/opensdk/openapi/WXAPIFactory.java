package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat OpenSDK (billing and sign-in service, not rebuilt). There is no WeChat
 * app here: a request is answered at once, as by a user who neither pays nor signs in, by starting
 * the app's own wxapi entry screen with a cancelled response. The response travels in the intent's
 * extras EXTRA_TYPE, EXTRA_ERR_CODE and EXTRA_CODE, which handleIntent reads back.
 */
public final class WXAPIFactory {
    public static final String EXTRA_TYPE = "wx_type";
    public static final String EXTRA_ERR_CODE = "wx_err_code";
    public static final String EXTRA_CODE = "wx_code";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * checkSignature is ignored here; the real SDK then verifies the WeChat app's signature.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                String screen = req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX ? "WXPayEntryActivity" : "WXEntryActivity";
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi." + screen)
                        .putExtra(EXTRA_TYPE, req.getType())
                        .putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                int type = intent.getIntExtra(EXTRA_TYPE, 0);
                BaseResp resp;
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_CODE);
                    resp = auth;
                } else {
                    resp = new BaseResp(type);
                }
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                // Only onResp is ever called here; the real SDK also passes requests sent from
                // WeChat to onReq.
                handler.onResp(resp);
                return true;
            }
        };
    }
}
