/*
 * Finishes a WeChat login: onCreate hands the launching intent to the SDK, which calls onResp, and
 * an approved login starts a chain of two requests. The auth code is exchanged at the WeChat OAuth
 * endpoint for an access token and openid, then the openid and device id are posted to the
 * calculation service. That reply is passed as a message to the handler on the main thread. The
 * handler splits it on dots and checks the first field. If it matches, it stores the other fields
 * in default SharedPreferences and through DbOperate, then starts az with the account.
 */
package velvazo.helloworld.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Locale;

import velvazo.helloworld.Common;
import velvazo.helloworld.DbOperate;
import velvazo.helloworld.MyBase;
import velvazo.helloworld.az;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private IWXAPI iwxapi;
	/**
	 * Compared with resp.getType() in onResp to pick out login responses; other response types
	 * skip the switch but still finish the activity.
	 */
	public int WX_LOGIN = 1;
	/**
	 * Shared message code: the service-reply callback sets it and the handler acts only on it.
	 */
	private int WX_AUTHORIZE=1001;
    private SendAuth.Resp resp;
	TextView textView;

	/**
	 * A Handler built without a Looper binds to the thread that constructs the activity, the main
	 * thread, so handleMessage can start activities and finish this one.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		public void handleMessage(Message m)
		{
			getResources();

			if(m.what == WX_AUTHORIZE) 
			{
				try{
					final String buyer_account = m.getData().getString(MyBase.decode3(""));
	            	final String response = m.getData().getString("response");
	            	final String loginKey = Common.md(buyer_account + "");
	            	// The reply must have at least four dot-separated fields: a check value,
	            	// token, timestamp and second timestamp. Trailing empties are dropped by
	            	// split, so "k.t.." gives only {"k","t"}. resps[2] then throws, the catch
	            	// below swallows it, and login stops.
	            	String resps[] = response.split("\\.");
	            	String checkStr = resps[0];

	            	// When the first field differs from loginKey, nothing is stored and no
	            	// activity is started.
	            	if(loginKey.equals(checkStr))
	                {
	                	String toekn = resps[1];
	                	String timestamp = resps[2];
	                	String dtimestamp = resps[3];
	                	if(!TextUtils.isEmpty(dtimestamp) && !TextUtils.isEmpty(timestamp))
	                	{
					        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(WXEntryActivity.this);
					        SharedPreferences.Editor ed = sp.edit();
					        ed.putString("screen_mode", "landscape");
					        ed.putBoolean("isDefaultTheme", true);
					        ed.putString("font_size", "24");
					        ed.putString("", toekn);
					        ed.putString("", timestamp);
					        ed.putString("", dtimestamp);
					        // commit writes synchronously, so the three values are on disk before
					        // DbOperate mirrors them and before az is started.
					        ed.commit();
					        DbOperate.addOrUpdateKey("", toekn);
					        DbOperate.addOrUpdateKey("", timestamp);
					        DbOperate.addOrUpdateKey("", dtimestamp);
					        
		                	Intent intent = new Intent(WXEntryActivity.this, az.class);
		                	intent.putExtra(MyBase.decode3(""), buyer_account);
		                    startActivity(intent);
		            		WXEntryActivity.this.finish();
	                	}
	                }
				}catch(Exception ex) {
					ex.printStackTrace();
				}
			}
        }
	};
	
	/**
	 * First stage of the chain: exchanges the one-time auth code for an access token and openid,
	 * then parses the reply on the UI thread.
	 */
	private void getRequest(String code)
	{
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="+code+"&grant_type=authorization_code";
		OkHttpClient mOkHttpClient = new OkHttpClient();
		Request request = new Request.Builder().url(url).method("GET", null).build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new Callback() 
		{
			@Override
			public void onFailure(final Call call, IOException e) {}

			@Override
			public void onResponse(Call call, Response response) throws IOException 
			{
				// Runs on an OkHttp background thread; the body can be read only once, so it is
				// captured here before switching threads.
				final String res = response.body().string();
				WXEntryActivity.this.runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						try {
							// getString throws JSONException when access_token or openid is
							// absent, so an error reply ends the chain in the catch below.
							JSONObject info = new JSONObject(res);
							String access_token = info.getString("access_token");
							final String openid = info.getString("openid");
							String equipmentID = Common.getUuid(WXEntryActivity.this);
							// FormBody.Builder.add rejects null values, so a missing device id is
							// sent as an empty string.
							if(TextUtils.isEmpty(equipmentID))
								equipmentID = "";

							OkHttpClient mOkHttpClient = new OkHttpClient();
							FormBody.Builder build = new FormBody.Builder();
							build.add("buyer_account", openid);
					    	build.add("equipment_id", equipmentID);
					    	FormBody body = build.build();
					
							Request request = new Request.Builder()
								.url("http://calc-service.example/check_authorization_by_account_and_equipment_id.php")
								.post(body).build();
							Call call = mOkHttpClient.newCall(request);
							call.enqueue(new Callback() 
							{
								@Override
								public void onFailure(final Call call, IOException e) 
								{
								}

								@Override
								public void onResponse(Call call, Response response) throws IOException 
								{
						    		// Trimmed so a trailing newline does not end up in the last
						    		// dot-separated field the handler reads.
						    		final String res = response.body().string().trim();
						    		Bundle data = new Bundle();
					            	data.putString("response", res);
					            	data.putString("buyer_account", openid);
					            	Message message = new Message(); 
					            	message.setData(data);
					            	message.what = WX_AUTHORIZE;
					            	// Crosses back to the main thread; the handler reads
					            	// "response" and the account from this bundle.
					            	handler.sendMessage(message);
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
    }
	
	/**
	 * Joins language and country with a hyphen, e.g. zh and CN give "zh-CN"; an empty country
	 * gives "en-".
	 */
	public String getLocaleLanguage()
	{
	    Locale l	   = Locale.getDefault();
	    String language = String.format("%s-%s", l.getLanguage(), l.getCountry());
	    
	    return language;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		iwxapi = WXAPIFactory.createWXAPI(this, "", true);
		// handleIntent parses the SDK's intent and calls onReq or onResp on this activity.
		iwxapi.handleIntent(getIntent(), this);
	}


	@Override
	public void onReq(BaseReq arg0) {
	}
	
	@Override
	public void onResp(BaseResp resp) {
		final int errCode = resp.errCode;
		if(resp.getType() == WX_LOGIN) 
		{
			this.resp = (SendAuth.Resp) resp;
            switch (this.resp.errCode)
            {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(WXEntryActivity.this, "用户拒绝授权", Toast.LENGTH_LONG).show();
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(WXEntryActivity.this, "用户取消登录", Toast.LENGTH_LONG).show();
                break;

            // Only approval continues; resp.code is the one-time authorization code passed to
            // getRequest.
            case BaseResp.ErrCode.ERR_OK://用户同意
            	String code = String.valueOf(this.resp.code);
            	getRequest(code);
                break;
            }
		}
		this.finish();
	}
}
