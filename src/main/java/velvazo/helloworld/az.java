/*
 * Runs a two-tab purchase and authorization screen. Buttons start the work, worker threads and
 * OkHttp callbacks do the network and payment-SDK calls, and one Handler on the main thread
 * receives their results by message code and updates dialogs, preferences and the DbOperate store.
 * The price entries live in the static priceInfoList and the chosen row in choosedPosition, and
 * the order builders read both later, so getPriceInfo must fill the list before pay() or any order
 * string is built. Authorization replies are dot-separated strings whose first part must equal
 * Common.md of the buyer account before any purchase data is stored.
 */
package velvazo.helloworld;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import velvazo.helloworld.aliapi.AuthResult;
import velvazo.helloworld.aliapi.OrderInfoUtil2_0;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class az extends TabActivity {

	/**
	 * Filled on a worker thread by getPriceInfo and read by pay(), the spinner listener,
	 * getNewOrderInfo and the Alipay success branch. It is static, so it stays alive after the
	 * activity is gone and is shared by every instance of the class.
	 */
	public static ArrayList<PriceInformation> priceInfoList;
	/**
	 * Index into priceInfoList of the spinner row the user chose. pay() resets it to 0 each time
	 * it builds the dialog, so if the user never moves the spinner, the first price entry is
	 * ordered.
	 */
	public static int choosedPosition;
	/**
	 * Device id from Common.getUuid. It is set in onCreate and again on each authorize tap, and is
	 * sent in the WeChat attach field, the Alipay order body and the expiry-time query.
	 */
	public static String uuid = "";
	public static boolean wxpaySuccess;
	/**
	 * The 32-character nonce of the latest WeChat order. The same value goes into the
	 * unified-order request and into the PayReq, so both signatures are computed over one nonce.
	 */
	public static String weixin_nonce_str = "";
	/**
	 * Holds "wx" plus the 15 characters from getOutTradeNo, 17 characters in all. It is replaced
	 * on every WeChat attempt and appears in both the attach text and out_trade_no.
	 */
	public static String weixinOutTradeNo;
	public static String alipayOutTradeNo;
	/**
	 * Set by the Alipay worker thread from the first line of the expiry-time reply, and set to
	 * null in onCreate so a new activity starts without a stale value.
	 */
	public static String expired_time;
	public Button button_pay;
	public Button button_authorize;
	boolean authorized;
	/**
	 * Shown while prices load or an SDK call runs, and dismissed by handler codes 111112, 111118
	 * and ALIPAY_SDK_PAY and by onNewIntent. It is created in onCreate, before any button listener
	 * can fire.
	 */
	ProgressDialog pricePrgDialog;
	ProgressDialog progressDialog;
	boolean isDeviceIdValid;
	/**
	 * Message codes for the handler. The literals 111112, 111117 and 111118 are used beside them:
	 * 111112 means prices are loaded, 111117 shows the spinner and 111118 hides it.
	 */
	private static final int ALIPAY_SDK_PAY = 1001;
	private static final int ALIPAY_SDK_AUTH = 1002;
	private static final int ALIPAY_AUTHORIZE_BY_ACCOUNT = 1003;
	private static final int ALIPAY_AUTHORIZE_BY_PARA = 1004;
	// Encoded string table passed to the string decoder
	private static final short[] encodedStrings = {};

	/**
	 * Built during construction on the main thread, so handleMessage runs on the UI thread. Worker
	 * threads and OkHttp callbacks post here instead of touching views themselves, and each branch
	 * is picked only by msg.what.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			getResources();
			// 111117 and 111118 bracket the WeChat and Alipay worker threads: the first is sent
			// before the network work starts, the second when it ends.
			if(msg.what == 111117) {
				pricePrgDialog.show();
			}else if(msg.what == 111118) {
				pricePrgDialog.dismiss();

			}
			else if (msg.what == ALIPAY_SDK_PAY) {
				// msg.obj is the string PayTask.pay returned. Result parses it, and purchase
				// records are written only when isSignOk is true; otherwise the branch just closes
				// the spinner.
				pricePrgDialog.dismiss();

				Result resultObj = new Result((String) msg.obj);

				resultObj.parseResult();

				if(resultObj.isSignOk) {
					
					
					try
					{
						// Example: period number "8" gives addYear 2, so the expiry is two years
						// after now. Period "3" gives 0 through integer division, so the expiry
						// equals the purchase time. A non-numeric value throws here and is caught
						// below, so nothing is stored.
						int periodNo = Integer.valueOf(priceInfoList.get(choosedPosition).getPeriodNo());
						int addYear = 0;
						if (periodNo != 0)
							addYear = periodNo / 4;

						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date now_date = new Date();
						String now = df.format(now_date);
						// The deprecated setYear changes now_date in place. now was formatted
						// first, so the purchase time keeps the original year and only
						// expired_date moves.
						now_date.setYear(now_date.getYear() + addYear);
						String expired_date = df.format(now_date);
						String buy_time = MyBase.encode3(now);
						String exp_time = MyBase.encode3(expired_date);
						MyBase.encode3(weixinOutTradeNo);

						// The same record goes to the default preferences and to DbOperate, so
						// both stores hold the purchase. commit writes synchronously on the UI
						// thread.
						SharedPreferences mySharedPreferences0 = PreferenceManager
								.getDefaultSharedPreferences(az.this);
						SharedPreferences.Editor editor0 = mySharedPreferences0.edit();
						editor0.putString(MyBase.decode3(""), MyBase.decode3(""));
						editor0.putBoolean(MyBase.decode3(""), true);
						editor0.putString(MyBase.decode3(""), MyBase.decode3(""));
						editor0.putString("", buy_time);
						editor0.putString("", exp_time);
						editor0.putString("", alipayOutTradeNo);
						editor0.commit();
						
						DbOperate.addOrUpdateKey("", buy_time);
						DbOperate.addOrUpdateKey("", exp_time);
						DbOperate.addOrUpdateKey("", alipayOutTradeNo);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			else if(msg.what == 111112){
				pricePrgDialog.dismiss();
				pay();
				

			}
			else if(msg.what == ALIPAY_SDK_AUTH) {
				// msg.obj is the result map from AuthTask.authV2. Only status "9000" together with
				// result code "200" goes on to checkAuthorizationByAccount, whose reply comes back
				// later as ALIPAY_AUTHORIZE_BY_ACCOUNT.
				pricePrgDialog.show();
				
				@SuppressWarnings("unchecked")
				AuthResult authResult = new AuthResult((Map<String, String>) msg.obj,true);
				String resultStatus = authResult.getResultStatus();
				String userId = authResult.getUserId();

				if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
					checkAuthorizationByAccount(userId);

				}
			}
			else if(msg.what == ALIPAY_AUTHORIZE_BY_ACCOUNT) {
				Bundle bundle = msg.getData();
				// The bundle was filled by checkAuthorizationByAccount's OkHttp callback, with the
				// response body trimmed.
				String buyer_account = bundle.getString("buyer_account");
				String strResult = bundle.getString("response");
				// Adding "" turns a null account into the text "null" before hashing, so the hash
				// call never receives null.
				String testStr = Common.md(buyer_account + "");
				// split takes a regex, so the dot is escaped. Example: the reply "h.t1.t2.n" gives
				// h as the hash to check and t1, t2 and n as buy time, expiry and trade number. A
				// reply with fewer than four parts throws inside the try below and is only
				// printed.
				String[] testStrs = strResult.split("\\.");
				if (testStr.equals(testStrs[0])) {
					
					try
					{
						String buy_time = testStrs[1];
						String exp_time = testStrs[2];
						String outTradeNoEnCode = testStrs[3];
						// Records are stored and shown when at least one of trade number or expiry
						// is non-empty; if both are empty, the branch does nothing.
						if(!TextUtils.isEmpty(outTradeNoEnCode) || !TextUtils.isEmpty(exp_time))
						{
							SharedPreferences mySharedPreferences0 = PreferenceManager
									.getDefaultSharedPreferences(az.this);
							SharedPreferences.Editor editor0 = mySharedPreferences0.edit();
							editor0.putString(MyBase.decode3(""), MyBase.decode3(""));
							editor0.putBoolean(MyBase.decode3(""), true);
							editor0.putString(MyBase.decode3(""), MyBase.decode3(""));
							editor0.putString("", buy_time);
							editor0.putString("", exp_time);
							editor0.putString("", outTradeNoEnCode);
							editor0.commit();
							
							DbOperate.addOrUpdateKey("", buy_time);
							DbOperate.addOrUpdateKey("", exp_time);
							DbOperate.addOrUpdateKey("", outTradeNoEnCode);
							
							// Shows a dialog with a WebView that loads a per-account page. The
							// Chinese or English page is chosen by comparing getLocaleLanguage
							// with "zh-CN", and the account is added to the query without
							// encoding.
							LayoutInflater factory = (LayoutInflater) az.this
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							final View view = factory.inflate(R.layout.about, null);
							WebView aboutWebView = (WebView) view.findViewById(R.id.aboutwebview);
							if("zh-CN".equals(getLocaleLanguage()))
							{
								aboutWebView.loadUrl("http://vendor.example/get_payinfo_by_account_cn.php?buyer_account=" + buyer_account);
							}
							else
							{
								aboutWebView.loadUrl("http://vendor.example/get_payinfo_by_account_en.php?buyer_account=" + buyer_account);
							}
							aboutWebView.getSettings();
							AlertDialog.Builder builder = new AlertDialog.Builder(az.this);
							builder.setView(view);
							builder.setPositiveButton(R.string.yes_i_know, null);
							builder.setInverseBackgroundForced(true);
							AlertDialog b = builder.create();
							b.show();
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				} else {
					// The hash did not match, so the user is offered manual entry. A dialog takes
					// a trade number or device id, and its OK button posts that text with the
					// account to the by-parameter check.
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.sq_hint,null);
					final AlertDialog alipayAuthorizeDialog = new AlertDialog.Builder(az.this).setView(layout)
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								// Keeps the dialog open when it is cancelled
								@Override
								public void onCancel(DialogInterface arg0) {
									try {
										// This needs the dialog's direct superclass to declare
										// mShowing. If it does not, the exception is printed and
										// cancelling behaves normally.
										Field field = arg0.getClass().getSuperclass().getDeclaredField("mShowing");
										field.setAccessible(true);
										field.set(arg0, true);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
			
							}).setInverseBackgroundForced(true)
							.show();
					TextView sq_textview = (TextView) layout.findViewById(R.id.sq_textview);
					final EditText sq_edittext = (EditText) layout.findViewById(R.id.sq_edittext);
					Button sq_ok_button = (Button) layout.findViewById(R.id.sq_ok_button);
					Button sq_cancel_button = (Button) layout.findViewById(R.id.sq_cancel_button);
					sq_textview.setText("");
					sq_edittext.setHint("");
					sq_ok_button.setOnClickListener(
						new View.OnClickListener() {
						    @Override
						    public void onClick(View v) {
								// Empty input shows a locale-chosen toast and sends nothing.
								// Otherwise the account and the typed text are posted as form
								// fields.
								if (!TextUtils.isEmpty(sq_edittext.getText())) {
									try {
										String para = sq_edittext.getText().toString();
										OkHttpClient okhttp = new OkHttpClient();
										FormBody.Builder formBody = new FormBody.Builder();
										formBody.add("buyer_account", buyer_account);
										formBody.add("para", para);
										formBody.build();
										Request request = new Request.Builder().url("http://vendor.example/check_authorization_by_para.php").post(formBody.build()).build();
										Call findCall = okhttp.newCall(request);
										// The callback runs on an OkHttp thread, so it only packs
										// the trimmed body and the account into a bundle for the
										// handler. onFailure is empty, so a failed request sends
										// no message and the dialog stays as it is.
										findCall.enqueue(new okhttp3.Callback() {
											
											@Override
											public void onFailure(Call arg0, IOException arg1) {
							                }
											
											@Override
											public void onResponse(Call arg0, Response arg1) throws IOException {
												String strResult = arg1.body().string().trim();
												Bundle bundle = new Bundle();
												bundle.putString("response", strResult);
												bundle.putString("buyer_account", buyer_account);
												Message msg = new Message();
												msg.setData(bundle);
												msg.what = ALIPAY_AUTHORIZE_BY_PARA;
												handler.sendMessage(msg);	
												progressDialog.show();
												
											}
										});
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									if (("zh-CN").equals(getLocaleLanguage())) {
										Toast.makeText(az.this, "", Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(az.this, "Input Alipay trade number or equipment id!", Toast.LENGTH_SHORT).show();
									}
								}
							}
					});
					sq_cancel_button.setOnClickListener(new View.OnClickListener() {
			
						@Override
						public void onClick(View v) {
							alipayAuthorizeDialog.dismiss();
						}
			
					});
				}
				// Runs after either outcome, so the spinner shown by the ALIPAY_SDK_AUTH branch is
				// closed once the account reply is handled.
				pricePrgDialog.dismiss();
			}
			else if(msg.what == ALIPAY_AUTHORIZE_BY_PARA) {
				// This check matches the by-account branch, but the bundle keys come from
				// MyBase.decode3, and a mismatch only shows a toast instead of reopening manual
				// entry.
				Bundle bundle = msg.getData();
				String buyer_account = bundle.getString(MyBase.decode3(""));
				String strResult = bundle.getString(MyBase.decode3(""));
				String testStr = Common.md(buyer_account + "");
				String[] testStrs = strResult.split("\\.");
				if (testStr.equals(testStrs[0])) {
					
					try
					{
						String buy_time = testStrs[1];
						String exp_time = testStrs[2];
						String outTradeNoEnCode = testStrs[3];
						// Same rule as before: store and show details if either the trade number
						// or the expiry is non-empty.
						if(!TextUtils.isEmpty(outTradeNoEnCode) || !TextUtils.isEmpty(exp_time))
						{
							SharedPreferences mySharedPreferences0 = PreferenceManager
									.getDefaultSharedPreferences(az.this);
							SharedPreferences.Editor editor0 = mySharedPreferences0.edit();
							editor0.putString(MyBase.decode3(""), MyBase.decode3(""));
							editor0.putBoolean(MyBase.decode3(""), true);
							editor0.putString(MyBase.decode3(""), MyBase.decode3(""));
							editor0.putString("", buy_time);
							editor0.putString("", exp_time);
							editor0.putString("", outTradeNoEnCode);
							editor0.commit();
							
							DbOperate.addOrUpdateKey("", buy_time);
							DbOperate.addOrUpdateKey("", exp_time);
							DbOperate.addOrUpdateKey("", outTradeNoEnCode);
							
							LayoutInflater factory = (LayoutInflater) az.this
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							final View view = factory.inflate(R.layout.about, null);
							WebView aboutWebView = (WebView) view.findViewById(R.id.aboutwebview);
							if("zh-CN".equals(getLocaleLanguage()))
							{
								aboutWebView.loadUrl("" + buyer_account);
							}
							else
							{
								aboutWebView.loadUrl("" + buyer_account);
							}
							aboutWebView.getSettings();
							AlertDialog.Builder builder = new AlertDialog.Builder(az.this);
							builder.setView(view);
							builder.setPositiveButton(R.string.yes_i_know, null);
							builder.setInverseBackgroundForced(true);
							AlertDialog b = builder.create();
							b.show();
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				} else {
					// On a hash mismatch the user gets a locale-chosen toast, and nothing is
					// written to preferences or DbOperate.
					if (("zh-CN").equals(getLocaleLanguage())) {
						Toast.makeText(az.this, "", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(az.this, "Trade number or equipment id is not exist!", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		}	
	};
	
	class ButtonPayListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The payment dialog is not built here. getPriceInfo fetches prices on a thread, and
			// the handler calls pay() when code 111112 arrives.
			getPriceInfo();
		}
	}
	
	class ButtonAuthorizeListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			// Without an available network, the dialog offers wireless settings instead of the
			// login choices.
			if(isGoodNet()) {
				// Refreshes the static uuid before either login path, because the by-account check
				// and later orders read the device id.
				uuid = Common.getUuid(az.this);
				getResources();
				
				final View view = getLayoutInflater().inflate(R.layout.authorize,
					(ViewGroup) findViewById(R.id.authorize_linearLayout));
				Button auth_by_wechat = (Button) view.findViewById(R.id.auth_by_wechat);
				Button auth_by_alipay = (Button) view.findViewById(R.id.auth_by_alipay);
				TextView auth_textview = (TextView) view.findViewById(R.id.auth_textview);
				auth_textview.setText("由于新版安卓不能获取设备码，因此无法通过设备码进行授权，目前已支持登录微信或支付宝账号进行付费功能授权。不同于以前只对单个手机授权，今后你还可以实现换机授权。\n\n请选择你以前付费的方式，登录后即可完成授权。");
				auth_by_wechat.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Sends a WeChat login request with scope snsapi_userinfo and shows the
						// spinner. onNewIntent is where this class dismisses that spinner.
						IWXAPI api = WXAPIFactory.createWXAPI(az.this, null);
						api.registerApp("");

						SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "ideacalc_login";
						api.sendReq(req);
						pricePrgDialog.show();

					}

				});
				auth_by_alipay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// authV2 runs AuthTask on its own thread; its result reaches the handler
						// as ALIPAY_SDK_AUTH.
						authV2();
					}

				});
				new AlertDialog.Builder(az.this).setView(view)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						// Keeps the dialog open when it is cancelled
						@Override
						public void onCancel(DialogInterface arg0) {
							try {
								Field field = arg0.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(arg0, true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}).setInverseBackgroundForced(true).show();
			} else {
				new AlertDialog.Builder(az.this).setMessage(R.string.no_available_network)
					.setPositiveButton(R.string.network_setting, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
						}
					}).setNegativeButton(R.string.cancel, null).show();
			}
		}
	}

	/**
	 * Builds the payment dialog from the loaded prices. View ids in this method are found by
	 * XORing a constant with values from android.arch.core.R calls, and the displayed labels are
	 * passed through Common.newDecode2 before they are shown.
	 */
	private void pay() {
		final Resources res = getResources();
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.web_note,
				(ViewGroup) findViewById(0x7f12a734 ^ android.arch.core.R._۟ۧۘۗ_3("\u06df\u06df\u06d9")));
		Spinner yearSpinner = (Spinner) layout.findViewById(0x7f128825 ^ android.arch.core.R._۟ۧۘۗ_3("\u06d7\u06e7\u06da"));
		final TextView totalFeeTextView = (TextView) layout.findViewById(0x7f1290c5 ^ android.arch.core.R._۟ۧۘۗ_3("\u06d9\u06e4\u06df"));
		Button wechatAppPayButton = (Button) layout.findViewById(0x7f12b823 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e4\u06e0\u06e4"));
		Button alipayButton = (Button) layout.findViewById(0x7f081ac7 ^ android.arch.core.R._۟ۧۘۗ_3("\u06dc\u06ec\u06d9")
				^ android.arch.core.R._۟ۧۘۗ_3("\u06d6\u06e8\u06d6"));
		TextView tv1 = (TextView) layout.findViewById(0x7f08059b ^ android.arch.core.R._۟ۧۘۗ_3("\u06d7\u06d9\u06e2")
				^ android.arch.core.R._۟ۧۘۗ_3("\u06d8\u06d9\u06ec"));
		tv1.setText(Common.newDecode2(tv1.getText().toString()));
		TextView tv2 = (TextView) layout.findViewById(0x7f128e93 ^ android.arch.core.R._۟ۧۘۗ_3("\u06d9\u06d6\u06dc"));
		TextView tv3 = (TextView) layout.findViewById(0x7f0829af ^ android.arch.core.R._۟ۧۘۗ_3("\u06e1\u06db\u06d7")
				^ android.arch.core.R._۟ۧۘۗ_3("\u06d6\u06e2\u06e8"));
		tv2.setText(Common.newDecode2(tv2.getText().toString()));
		tv3.setText(Common.newDecode2(tv3.getText().toString()));
		
		wechatAppPayButton.setText(Common.newDecode2(wechatAppPayButton.getText().toString()));
		alipayButton.setText(Common.newDecode2(alipayButton.getText().toString()));
		try {
			// One label per price entry, so spinner positions match priceInfoList indices, and the
			// listener can use position directly as choosedPosition.
			String[] spinnerStrArray = new String[priceInfoList.size()];
			for (int i = 0, size = priceInfoList.size(); i < size; i++) {
				// The locale match picks Chinese or English year text. getLocaleLanguage is called
				// again for each entry.
				if (android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
						0x1aafdd ^ android.arch.core.R._۟ۧۘۗ_3("\u06e1\u06e0\u06e7"),
						0x1a9024 ^ android.arch.core.R._۟ۧۘۗ_3("\u06d9\u06dc\u06e4"),
						android.arch.core.R._۟ۧۘۗ_3("\u06e2\u06e5\u06ec") ^ 0x1ab6f0).equals(getLocaleLanguage())) {
					spinnerStrArray[i] = priceInfoList.get(i).getYearCnText();
				} else
					spinnerStrArray[i] = priceInfoList.get(i).getYearEnText();
			}
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(az.this,
					android.R.layout.simple_spinner_item, spinnerStrArray);
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			yearSpinner.setAdapter(spinnerArrayAdapter);
			choosedPosition = 0;
			// Each selection shows the localized total fee and records the index that the WeChat
			// thread and getNewOrderInfo read later.
			yearSpinner.setOnItemSelectedListener(
					new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
							if (("zh-CN").equals(getLocaleLanguage()))
								totalFeeTextView.setText(priceInfoList.get(position).getPriceCnText());
							else
								totalFeeTextView.setText(priceInfoList.get(position).getPriceEnText());
							choosedPosition = position;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();

		}

		wechatAppPayButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Network and SDK calls must stay off the main thread, so they run
							// here. 111117 is posted first so the handler shows the spinner from
							// the UI thread.
							new Thread() {
								@Override
								public void run() {
									Message msg = new Message();
									msg.what = 111117;
									handler.sendMessage(msg);
									try {
										IWXAPI wxapi = WXAPIFactory.createWXAPI(az.this, null);
								        wxapi.registerApp(Common.newDecode2(""));
								        
										String appId = Common.newDecode2("");
										// The nonce is stored in the static field and kept
										// locally, so the unified-order request and the PayReq
										// below use the same value.
										String nonceStr = weixin_nonce_str = Common.getRandomString(32);
										String priceCnText = priceInfoList.get(choosedPosition).getPriceCnText();
										weixinOutTradeNo = "wx" + getOutTradeNo();
										// Caret-separated key=value pairs carry the device id,
										// period number, version code and trade number with the
										// order, inside the attach field.
										String attach = "equipment_id=" + uuid + "^period_no="
												+ priceInfoList.get(choosedPosition).getPeriodNo() + "^version="
												+ getVersionCode() + "^our_trade_no=" + weixinOutTradeNo;
										// Converts the price to fen. Example: getPriceCn "12.5"
										// times 100 is 1250.0, which Common.doubleToInt turns into
										// the integer placed in total_fee.
										String tempFinalFee = "" + String.valueOf(Common.doubleToInt(
												Double.valueOf(priceInfoList.get(choosedPosition).getPriceCn()) * 100));
										String spBillCreateIp = Common.getUserIp(az.this); 
										// This string is the input to the sign digest, and the XML
										// below repeats the same values. If a value changes in one
										// place it must also change in the other, or the request's
										// sign will not match its fields.
										final String unifiedorderParaStr = MyBase.decode3("") + "=" + appId
												+ "&" + MyBase.decode3("") + "=" + attach
												+ "&" + MyBase.decode3("") + "=计算管家软件授权&"
												+ MyBase.decode3("") + "=" + priceCnText
												+ "&" + MyBase.decode3("") + "=WEB&"
												+ MyBase.decode3("") + "=CNY&"
												+ MyBase.decode3("") + "=YOUR_MCH_ID&"
												+ MyBase.decode3("") + "=" + nonceStr
												+ "&notify_url=http://www.vendor.example/wxpay/notify_url.php&out_trade_no=" + weixinOutTradeNo
												+ "&spbill_create_ip=" + spBillCreateIp
												+ "&total_fee=" + tempFinalFee
												+ "";
										// The upper-cased Common.md digest becomes the sign
										// element of the XML body.
										final String sign = Common.md(unifiedorderParaStr).toUpperCase();
										
										String xmlStr = Common.sendHttpPost(
												"https://api.mch.weixin.qq.com/pay/unifiedorder",
												"<xml><" + MyBase.decode3("") + ">" + appId + "</" + MyBase.decode3("") + "><"
														+ MyBase.decode3("") + ">" + attach + "</" + MyBase.decode3("") + "><"
														+ MyBase.decode3("") + ">计算管家软件授权</" + MyBase.decode3("") + "><"
														+ MyBase.decode3("") + ">" + priceCnText + "</" + MyBase.decode3("") + "><"
														+ MyBase.decode3("") + ">WEB</" + MyBase.decode3("") + "><"
														+ MyBase.decode3("") + ">CNY</" + MyBase.decode3("") + "><"
														+ MyBase.decode3("") + ">YOUR_MCH_ID</" + MyBase.decode3("") + "><"
														+ MyBase.decode3("") + ">" + nonceStr + "</" + MyBase.decode3("")
														+ "><notify_url>http://www.vendor.example/wxpay/notify_url.php</notify_url><out_trade_no>"
														+ weixinOutTradeNo
														+ "</out_trade_no><spbill_create_ip>" + spBillCreateIp
														+ "</spbill_create_ip><total_fee>" + tempFinalFee
														+ "</total_fee><trade_type>APP</trade_type><sign>"
														+ sign + "</sign></xml>");

										// The reply is parsed with dom4j. Of its fields, only
										// prepay_id goes into the PayReq. A reply that is not XML
										// throws, the catch prints it, and sendReq is never
										// reached.
										Document unifiedorderDoc = DocumentHelper.parseText(xmlStr);
										unifiedorderDoc.setXMLEncoding("utf-8");
										Element unRoot = unifiedorderDoc.getRootElement();
										unRoot.elementText("return_code");
										final String unifiedPrepayId = unRoot.elementText("prepay_id");
										unRoot.elementText("sign");
										unRoot.elementText(MyBase.decode3(""));
										
										// WeChat's app payment takes the timestamp in seconds,
										// hence the division of milliseconds by 1000.
										Long timestamp = new Date().getTime() / 1000;
								        PayReq req = new PayReq();
								        req.appId			= appId;
								        req.nonceStr		= nonceStr;
								        req.packageValue			= "Sign=WXPay";
								        req.partnerId		= "YOUR_MCH_ID";
								        req.prepayId		= unifiedPrepayId;
								        req.timeStamp		= timestamp.toString();
								        // A second signature covers the fields the app sends to
								        // WeChat. Its key order and values must match the PayReq
								        // fields set just above.
								        final	String	paySignPara	=	MyBase.decode3("")	+	"="	+	req.appId	+	"&noncestr="	+	req.nonceStr	+	"&package="
								        +	req.packageValue	+	"&partnerid="	+	req.partnerId	+	"&prepayid="	+	req.prepayId	+	"&timestamp="	+	req.timeStamp	+	"";
								        req.sign = Common.md(paySignPara).toUpperCase();
								        wxapi.sendReq(req);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// This runs after the try and catch, so the spinner is hidden
									// whether or not the payment request was sent.
									Message msg2 = new Message();
									msg2.what = 111118;
									handler.sendMessage(msg2);
								}
							}.start();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(az.this, Common.newDecode2(res.getString(R.string.v_86279eb2cd573602164b22e8aa8b4da55e4ed1d34ba55e8e6e683eecd8f576a0)), Toast.LENGTH_SHORT).show();
						}

					}

				}
        );
        
		alipayButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The order string is signed with Rsa.sign and the signature is
							// URL-encoded. It is then added in quotes together with getSignType's
							// text, so this is the string PayTask receives.
							String orderInfo = getNewOrderInfo();
							String sign = Rsa.sign(orderInfo, "");
							sign = URLEncoder.encode(sign);
							final String info = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
							new Thread() {
								@Override
								public void run() {
									Message msg = new Message();
									msg.what = 111117;
									handler.sendMessage(msg);
									try {
										// Fetches the expiry time for this device before paying.
										// Any failure is only printed, and the payment goes ahead
										// with expired_time unchanged.
										InputStream timeIn = new DefaultHttpClient()
												.execute(
														new HttpGet("http://vendor.example/get_expired_time.php?equipment_id=" + uuid))
												.getEntity().getContent();
										BufferedReader br1 = new BufferedReader(
												new InputStreamReader(timeIn, "iso-8859-1"), 8);
										expired_time = br1.readLine();
										timeIn.close();
									} catch (Exception e) {
										e.printStackTrace();
									}
									
									PayTask alipay = new PayTask(az.this);
									// PayTask.pay blocks until the payment flow ends, which is why
									// it runs on this thread. Its result string goes to the
									// handler as ALIPAY_SDK_PAY.
									String result = alipay.pay(info, true);

									Message msg2 = new Message();
									msg2.what = ALIPAY_SDK_PAY;
									msg2.obj = result;
									handler.sendMessage(msg2);
								}
							}.start();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(az.this, Common.newDecode2(res.getString(R.string.v_86279eb2cd573602164b22e8aa8b4da55e4ed1d34ba55e8e6e683eecd8f576a0)), Toast.LENGTH_SHORT).show();
						}
					}

				}
        );

		// Shows the payment dialog with the cancel override also used by the other dialogs in this
		// class.
		AlertDialog dlg = new AlertDialog.Builder(this).setView(layout)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					// Keeps the dialog open when it is cancelled
					@Override
					public void onCancel(DialogInterface arg0) {
						try {
							Field field = arg0.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(arg0, true);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}).setInverseBackgroundForced(true).show();
		dlg.getWindow();

	}

	// Builds the Alipay order string for the chosen price entry
	private String getNewOrderInfo() {
		StringBuilder sb = new StringBuilder();
		String head = android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1aabbd ^ android.arch.core.R._۟ۧۘۗ_3("\u06e0\u06e7\u06e4"),
				0x1a8f5e ^ android.arch.core.R._۟ۧۘۗ_3("\u06d9\u06d6\u06d6"),
				android.arch.core.R._۟ۧۘۗ_3("\u06e2\u06e7\u06e1") ^ 0x1ab121);
		String valueStart = android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1ac4a8 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e7\u06dc\u06e4"),
				0x1a8dba ^ android.arch.core.R._۟ۧۘۗ_3("\u06d8\u06e7\u06e7"),
				android.arch.core.R._۟ۧۘۗ_3("\u06ec\u06e1\u06d8") ^ 0x1adf0b);
		sb.append(head + valueStart);
		sb.append(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1a9982 ^ android.arch.core.R._۟ۧۘۗ_3("\u06db\u06ec\u06dc"),
				0x1ac400 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e7\u06d7\u06e0"),
				android.arch.core.R._۟ۧۘۗ_3("\u06e6\u06e1\u06df") ^ 0x1ac853));
		String fieldStart = android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1aa78f ^ android.arch.core.R._۟ۧۘۗ_3("\u06df\u06e4\u06db"),
				0x1aba24 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e4\u06e2\u06e4"),
				android.arch.core.R._۟ۧۘۗ_3("\u06d6\u06d9\u06da") ^ 0x1a86f7);
		sb.append(fieldStart + android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1a9b79 ^ android.arch.core.R._۟ۧۘۗ_3("\u06dc\u06dc\u06e2"),
				0x1a8a06 ^ android.arch.core.R._۟ۧۘۗ_3("\u06d7\u06e8\u06db"),
				android.arch.core.R._۟ۧۘۗ_3("\u06e0\u06df\u06e2") ^ 0x1aad56) + valueStart).append(getOutTradeNo());
		sb.append(fieldStart + android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1aa6af ^ android.arch.core.R._۟ۧۘۗ_3("\u06df\u06db\u06e4"),
				0x1a9c56 ^ android.arch.core.R._۟ۧۘۗ_3("\u06dc\u06e4\u06d9"),
				android.arch.core.R._۟ۧۘۗ_3("\u06df\u06da\u06d9") ^ 0x1aaf71) + valueStart);
		sb.append(MyBase.decode2(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1a85f6 ^ android.arch.core.R._۟ۧۘۗ_3("\u06d6\u06e4\u06e6"),
				0x1aa79a ^ android.arch.core.R._۟ۧۘۗ_3("\u06df\u06e5\u06e8"),
				android.arch.core.R._۟ۧۘۗ_3("\u06e6\u06db\u06ec") ^ 0x1ac710)));
		sb.append(fieldStart + android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1abe9f ^ android.arch.core.R._۟ۧۘۗ_3("\u06e5\u06e4\u06d8"),
				0x1ad808 ^ android.arch.core.R._۟ۧۘۗ_3("\u06ec\u06e1\u06e1"),
				android.arch.core.R._۟ۧۘۗ_3("\u06e2\u06db\u06da") ^ 0x1aba97) + valueStart);

		// The body text carries uuid, then the selected period number, then getVersionCode. Each
		// pair uses the bodyAssign and bodySep fragments.
		StringBuilder body = new StringBuilder();
		body.append(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1ab9c8 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e4\u06db\u06d9"),
				0x1ac5c8 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e7\u06e5\u06e2"),
				android.arch.core.R._۟ۧۘۗ_3("\u06e2\u06d7\u06da") ^ 0x1ab2d1));
		String bodyAssign = android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1a9985 ^ android.arch.core.R._۟ۧۘۗ_3("\u06db\u06e8\u06e0"),
				0x1abca8 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e5\u06d8\u06dc"),
				android.arch.core.R._۟ۧۘۗ_3("\u06dc\u06e4\u06e0") ^ 0x1a9624);
		body.append(bodyAssign);
		body.append(uuid);
		String bodySep = android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1aab81 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e0\u06e2\u06d8"),
				0x1a8f80 ^ android.arch.core.R._۟ۧۘۗ_3("\u06d9\u06d7\u06df"),
				android.arch.core.R._۟ۧۘۗ_3("\u06d9\u06d7\u06e0") ^ 0x1a8b64);
		body.append(bodySep);
		body.append(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1ad9d9 ^ android.arch.core.R._۟ۧۘۗ_3("\u06ec\u06eb\u06e0"),
				0x1a8c23 ^ android.arch.core.R._۟ۧۘۗ_3("\u06d8\u06da\u06ec"),
				android.arch.core.R._۟ۧۘۗ_3("\u06d7\u06e1\u06d9") ^ 0x1a81ed)).append(bodyAssign);
		body.append(priceInfoList.get(choosedPosition).getPeriodNo()).append(bodySep);
		sb.append(body.append(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1ac1df ^ android.arch.core.R._۟ۧۘۗ_3("\u06e6\u06e1\u06d9"),
				0x1a8549 ^ android.arch.core.R._۟ۧۘۗ_3("\u06d6\u06e0\u06d8"),
				android.arch.core.R._۟ۧۘۗ_3("\u06e1\u06da\u06e6") ^ 0x1aa81e)).append(bodyAssign)
				.append(getVersionCode()).toString());

		sb.append(fieldStart + android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1ab9cf ^ android.arch.core.R._۟ۧۘۗ_3("\u06e4\u06dc\u06df"),
				0x1a936e ^ android.arch.core.R._۟ۧۘۗ_3("\u06da\u06d8\u06e5"),
				android.arch.core.R._۟ۧۘۗ_3("\u06dc\u06e8\u06e2") ^ 0x1a9440) + valueStart);
		// Alipay is charged the Chinese price as stored, not converted to fen as in the WeChat
		// path.
		sb.append(priceInfoList.get(choosedPosition).getPriceCn());
		sb.append(fieldStart + android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1abcd4 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e5\u06d6\u06d6"),
				0x1ac81b ^ android.arch.core.R._۟ۧۘۗ_3("\u06e8\u06d9\u06e2"),
				android.arch.core.R._۟ۧۘۗ_3("\u06e7\u06e2\u06e4") ^ 0x1ac625) + valueStart);
		sb.append(URLEncoder.encode(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1ad469 ^ android.arch.core.R._۟ۧۘۗ_3("\u06eb\u06e5\u06ec"),
				0x1ac823 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e8\u06d9\u06df"),
				android.arch.core.R._۟ۧۘۗ_3("\u06df\u06e8\u06e6") ^ 0x1aabf8)));
		String keyA = android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1abed4 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e5\u06e5\u06dc"),
				0x1aae89 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e1\u06df\u06ec"),
				android.arch.core.R._۟ۧۘۗ_3("\u06e8\u06e5\u06ec") ^ 0x1ac30e);
		sb.append(fieldStart + keyA + valueStart + android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1ac169 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e6\u06e1\u06e1"),
				0x1ab8bc ^ android.arch.core.R._۟ۧۘۗ_3("\u06e4\u06d6\u06dc"),
				android.arch.core.R._۟ۧۘۗ_3("\u06e6\u06d8\u06db") ^ 0x1ac1ea));
		sb.append(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1ac428 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e7\u06e0\u06e6"),
				0x1ac0af ^ android.arch.core.R._۟ۧۘۗ_3("\u06e6\u06da\u06ec"),
				android.arch.core.R._۟ۧۘۗ_3("\u06e7\u06d9\u06d6") ^ 0x1ac1fb));
		String keyB = android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1a91af ^ android.arch.core.R._۟ۧۘۗ_3("\u06d9\u06e1\u06db"),
				0x1ab002 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e1\u06ec\u06d9"),
				android.arch.core.R._۟ۧۘۗ_3("\u06dc\u06e5\u06e8") ^ 0x1a90f0);
		sb.append(fieldStart + keyB + android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1ad201 ^ android.arch.core.R._۟ۧۘۗ_3("\u06eb\u06d8\u06d6"),
				0x1a9aa5 ^ android.arch.core.R._۟ۧۘۗ_3("\u06dc\u06d6\u06e0"),
				android.arch.core.R._۟ۧۘۗ_3("\u06df\u06e2\u06e2") ^ 0x1aac0f));
		sb.append(fieldStart + android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1aa7dd ^ android.arch.core.R._۟ۧۘۗ_3("\u06df\u06df\u06d6"),
				0x1ac61c ^ android.arch.core.R._۟ۧۘۗ_3("\u06e7\u06e8\u06d6"),
				android.arch.core.R._۟ۧۘۗ_3("\u06d7\u06e1\u06d6") ^ 0x1a8cf2) + valueStart);
		sb.append(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1aa8c4 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e0\u06d8\u06e8"),
				0x1a89f6 ^ android.arch.core.R._۟ۧۘۗ_3("\u06d7\u06e7\u06d7"),
				android.arch.core.R._۟ۧۘۗ_3("\u06e0\u06eb\u06e0") ^ 0x1aa46c));
		String keyC = android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1abbfa ^ android.arch.core.R._۟ۧۘۗ_3("\u06e4\u06e7\u06e2"),
				0x1aab93 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e0\u06e6\u06e1"),
				android.arch.core.R._۟ۧۘۗ_3("\u06df\u06d8\u06d7") ^ 0x1aad09);
		sb.append(fieldStart + keyC + android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1abdc3 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e5\u06d7\u06e0"),
				0x1a97a3 ^ android.arch.core.R._۟ۧۘۗ_3("\u06db\u06dc\u06e8"),
				android.arch.core.R._۟ۧۘۗ_3("\u06ec\u06d6\u06da") ^ 0x1ade03));
		sb.append(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1aa925 ^ android.arch.core.R._۟ۧۘۗ_3("\u06df\u06eb\u06e0"),
				0x1ad737 ^ android.arch.core.R._۟ۧۘۗ_3("\u06ec\u06da\u06e4"),
				android.arch.core.R._۟ۧۘۗ_3("\u06db\u06db\u06d7") ^ 0x1a9288));
		return sb.toString();
	}

	/**
	 * Joins the formatted current time with a signed random int and keeps the first 15 characters.
	 * If the formatted time is already 15 or more characters long, none of the random digits
	 * survive. Because nextInt can be negative, a '-' may appear in the number. If the joined text
	 * is shorter than 15 characters, substring throws.
	 */
	private String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1ab24e ^ android.arch.core.R._۟ۧۘۗ_3("\u06e2\u06e6\u06e0"),
				0x1ac023 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e6\u06d6\u06d9"),
				android.arch.core.R._۟ۧۘۗ_3("\u06da\u06e4\u06e8") ^ 0x1a9fb2));
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * The network check comes first. The worker thread then assigns the static list and posts
	 * 111112, and the handler turns that into pay().
	 */
	private void getPriceInfo() {
		boolean isNetAvailable = isGoodNet();
		if (isNetAvailable) {
			try {
				getResources();
				pricePrgDialog.show();
				new Thread() {
					@Override
					public void run() {
						priceInfoList = XmlOperate.getPriceInfo();
						handler.sendEmptyMessage(111112);
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			new AlertDialog.Builder(this).setMessage(R.string.no_available_network)
					.setPositiveButton(R.string.network_setting, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
						}
					}).setNegativeButton(R.string.cancel, null).show();
		}
	}

	 /**
	  * Joins four fragments into the text added after the sign parameter in the Alipay order.
	  */
	 private String getSignType() {
		 String first = android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				 0x1ac1c5 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e6\u06d9\u06ec"),
				 0x1ac2dd ^ android.arch.core.R._۟ۧۘۗ_3("\u06e6\u06ec\u06da"),
				 android.arch.core.R._۟ۧۘۗ_3("\u06da\u06e0\u06e4") ^ 0x1a966f);
		 String second = android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				 0x1abf2e ^ android.arch.core.R._۟ۧۘۗ_3("\u06e5\u06e5\u06eb"),
				 0x1ab300 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e2\u06e5\u06e5"),
				 android.arch.core.R._۟ۧۘۗ_3("\u06e0\u06e2\u06e1") ^ 0x1aa2f6);
		 String third = android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				 0x1a85fb ^ android.arch.core.R._۟ۧۘۗ_3("\u06d6\u06da\u06e0"),
				 0x1ac0a0 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e6\u06da\u06d7"),
				 android.arch.core.R._۟ۧۘۗ_3("\u06d9\u06df\u06e1") ^ 0x1a91e3);
		 String getSignType = first + second + third + android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				 0x1ac0ed ^ android.arch.core.R._۟ۧۘۗ_3("\u06e6\u06e1\u06e2"),
				 0x1a8c02 ^ android.arch.core.R._۟ۧۘۗ_3("\u06d8\u06d9\u06e4"),
				 android.arch.core.R._۟ۧۘۗ_3("\u06e4\u06d6\u06e8") ^ 0x1aba53);
		 return getSignType;
	 }

	 /**
	  * Built the same way as getOutTradeNo: a formatted time plus a random int, cut to 15
	  * characters, used as the target id for the authorization request.
	  */
	 private String getTargetId() {
		 SimpleDateFormat format = new SimpleDateFormat(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				 0x1a91d7 ^ android.arch.core.R._۟ۧۘۗ_3("\u06d9\u06e1\u06e4"),
				 0x1ad4b7 ^ android.arch.core.R._۟ۧۘۗ_3("\u06eb\u06e5\u06d7"),
				 android.arch.core.R._۟ۧۘۗ_3("\u06e6\u06e0\u06db") ^ 0x1ac7df));
		 Date date = new Date();
		 String key = format.format(date);
	
		 Random r = new Random();
		 key = key + r.nextInt();
		 key = key.substring(0, 15);
		 return key;
	 }

	/**
	 * Builds the authorization info map with OrderInfoUtil2_0, turns it into a parameter string,
	 * and appends a signature. AuthTask.authV2 then runs on a new thread, and its result map is
	 * sent as ALIPAY_SDK_AUTH.
	 */
	public void authV2() {
		String authParam = android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1a9672 ^ android.arch.core.R._۟ۧۘۗ_3("\u06db\u06d7\u06e4"),
				0x1a84d3 ^ android.arch.core.R._۟ۧۘۗ_3("\u06d6\u06db\u06e8"),
				android.arch.core.R._۟ۧۘۗ_3("\u06e0\u06df\u06e2") ^ 0x1aa2f2);
		String target_id = getTargetId();
		Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap(
				android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
						0x1a87bf ^ android.arch.core.R._۟ۧۘۗ_3("\u06d6\u06e7\u06e6"),
						0x1ab24b ^ android.arch.core.R._۟ۧۘۗ_3("\u06e2\u06e0\u06d9"),
						android.arch.core.R._۟ۧۘۗ_3("\u06e7\u06dc\u06e0") ^ 0x1ac331),
				authParam, target_id, true);
		String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);

		String sign = OrderInfoUtil2_0.getSign(authInfoMap, "", true);
		final String authInfo = info + android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1ab928 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e4\u06d6\u06e4"),
				0x1ad42a ^ android.arch.core.R._۟ۧۘۗ_3("\u06eb\u06e0\u06e0"),
				android.arch.core.R._۟ۧۘۗ_3("\u06d7\u06da\u06df") ^ 0x1a8c05) + sign;

		// AuthTask.authV2 blocks while the authorization UI is shown, so it cannot run on the main
		// thread.
		Runnable authRunnable = new Runnable() {
			@Override
			public void run() {
				AuthTask authTask = new AuthTask(az.this);
				Map<String, String> result = authTask.authV2(authInfo, true);
				Message msg = new Message();
				msg.what = ALIPAY_SDK_AUTH;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		Thread authThread = new Thread(authRunnable);
		authThread.start();
	}
	
	/**
	 * Posts the buyer account and the device id to the account check. The body comes back through
	 * the handler as ALIPAY_AUTHORIZE_BY_ACCOUNT, where its hash prefix is checked.
	 */
	public void checkAuthorizationByAccount(final String buyer_account) {
		try {
			String uuid_ = Common.getUuid(az.this);
			// When getUuid gives null or empty, the form gets an empty string, so the form builder
			// always receives a non-null value.
			if(TextUtils.isEmpty(uuid_))
				uuid_ = "";
			OkHttpClient okhttp = new OkHttpClient();

			FormBody.Builder formBody = new FormBody.Builder();
			formBody.add(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
					0x1ad43b ^ android.arch.core.R._۟ۧۘۗ_3("\u06eb\u06ec\u06e1"),
					0x1a8e2a ^ android.arch.core.R._۟ۧۘۗ_3("\u06d8\u06eb\u06da"),
					android.arch.core.R._۟ۧۘۗ_3("\u06d6\u06d8\u06e1") ^ 0x1a8f8b), buyer_account);
			formBody.add(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
					0x1a9d2b ^ android.arch.core.R._۟ۧۘۗ_3("\u06dc\u06e5\u06ec"),
					0x1abacd ^ android.arch.core.R._۟ۧۘۗ_3("\u06e4\u06e7\u06e4"),
					android.arch.core.R._۟ۧۘۗ_3("\u06d9\u06dc\u06e2") ^ 0x1a9a65), uuid_);
	        RequestBody requestBody = formBody.build();

			Request request = new Request.Builder().url(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
					0x1ac5b2 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e7\u06d7\u06d6"),
					0x1ab39d ^ android.arch.core.R._۟ۧۘۗ_3("\u06e2\u06ec\u06e4"),
					android.arch.core.R._۟ۧۘۗ_3("\u06e0\u06db\u06d9") ^ 0x1aac8a)).post(requestBody).build();
			Call myCall = okhttp.newCall(request);
			myCall.enqueue(new okhttp3.Callback() {
				
				@Override
				public void onFailure(Call arg0, IOException arg1) {
                }
				
				@Override
				public void onResponse(Call arg0, Response arg1) throws IOException {
					String strResult = arg1.body().string().trim();
					Bundle bundle = new Bundle();
					bundle.putString("response", strResult);
					bundle.putString("buyer_account", buyer_account);
					Message msg = new Message();
					msg.setData(bundle);
					msg.what = ALIPAY_AUTHORIZE_BY_ACCOUNT;
					handler.sendMessage(msg);
					
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Formats the default locale's language and country with a format string from a helper call.
	 * The rest of the class compares the result with the literal "zh-CN" to choose Chinese or
	 * English text and pages.
	 */
	public String getLocaleLanguage() {
		Locale currentLocale = Locale.getDefault();
		String ret = String.format(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1aaa46 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e0\u06e7\u06e4"),
				0x1aaf20 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e1\u06e4\u06e8"),
				android.arch.core.R._۟ۧۘۗ_3("\u06db\u06da\u06db") ^ 0x1a94c4),
				currentLocale.getLanguage(), currentLocale.getCountry());
		return ret;
	}
	
	/**
	 * Sets up the window from preferences, then the tabs, the web views and the buttons.
	 * pricePrgDialog is created before the first user action so handler branches can show it, and
	 * an empty POST is started at the end when the network is available.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Resources res = getResources();
		Toast.makeText(this, android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1aa5af ^ android.arch.core.R._۟ۧۘۗ_3("\u06df\u06e4\u06e8"),
				0x1aaed5 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e1\u06e2\u06db"),
				android.arch.core.R._۟ۧۘۗ_3("\u06dc\u06df\u06e0") ^ 0x1a9fa8), 1000).show();
		final SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean isLandscape = mySharedPreferences.getBoolean(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1a8724 ^ android.arch.core.R._۟ۧۘۗ_3("\u06d6\u06df\u06e8"),
				0x1a93bf ^ android.arch.core.R._۟ۧۘۗ_3("\u06da\u06da\u06e8"),
				android.arch.core.R._۟ۧۘۗ_3("\u06e4\u06df\u06db") ^ 0x1ab1fb), false);
		// When this preference is true, the activity locks to portrait.
		if (isLandscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (mySharedPreferences.getBoolean(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1a8d6f ^ android.arch.core.R._۟ۧۘۗ_3("\u06d9\u06d6\u06da"),
				0x1a9491 ^ android.arch.core.R._۟ۧۘۗ_3("\u06da\u06e1\u06eb"),
				android.arch.core.R._۟ۧۘۗ_3("\u06e7\u06e8\u06d8") ^ 0x1acf90), false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			// When the preference is off, fullscreen and no-limits layout are both cleared on the
			// window, so an earlier setting does not carry over.
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(lp);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}

		if (mySharedPreferences.getBoolean(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1ac648 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e7\u06d7\u06df"),
				0x1a93df ^ android.arch.core.R._۟ۧۘۗ_3("\u06da\u06db\u06e8"),
				android.arch.core.R._۟ۧۘۗ_3("\u06d7\u06e1\u06e7") ^ 0x1a8579), false)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		final TabHost pay_tabHost = getTabHost();
		LayoutInflater.from(this).inflate(R.layout.pay, pay_tabHost.getTabContentView(), true);
		pay_tabHost.addTab(
				pay_tabHost.newTabSpec(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
						0x1aca3a ^ android.arch.core.R._۟ۧۘۗ_3("\u06e8\u06dc\u06d9"),
						0x1aab0f ^ android.arch.core.R._۟ۧۘۗ_3("\u06e0\u06e1\u06ec"),
						android.arch.core.R._۟ۧۘۗ_3("\u06e7\u06e5\u06dc") ^ 0x1aceba)).setIndicator(Common.newDecode2(res.getString(0x7f0c7970 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e7\u06da\u06e7") ^ android.arch.core.R._۟ۧۘۗ_3("\u06e5\u06d9\u06e4")))).setContent(R.id.my_tab1));
		pay_tabHost.addTab(
				pay_tabHost.newTabSpec(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
						0x1a9e0d ^ android.arch.core.R._۟ۧۘۗ_3("\u06dc\u06e5\u06d7"),
						0x1ad8bb ^ android.arch.core.R._۟ۧۘۗ_3("\u06ec\u06e7\u06da"),
						android.arch.core.R._۟ۧۘۗ_3("\u06d8\u06e6\u06e8") ^ 0x1a8cff)).setIndicator(Common.newDecode2(res.getString(0x7f0c2662 ^ android.arch.core.R._۟ۧۘۗ_3("\u06da\u06e1\u06d6") ^ android.arch.core.R._۟ۧۘۗ_3("\u06e2\u06ec\u06e1")))).setContent(R.id.my_tab2));
		
		TabWidget tabWidget = pay_tabHost.getTabWidget();
		// Sets each tab's height from getZoomFactor. Example: on a 1080x1920 display the shorter
		// side is 1080, and 1080 times 0.14 gives 151.2, cast to 151 pixels.
		for (int i = 0, count = tabWidget.getChildCount(); i < count; i++) {
			tabWidget.getChildAt(i).getLayoutParams().height = (int) (getZoomFactor() * 0.14);
			TextView tv = (TextView) getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			
			// Highlights the starting tab. After this, onTabChanged repaints every tab whenever
			// the selection changes.
			int currTabId = pay_tabHost.getCurrentTab();
			if (currTabId == i) {
				tabWidget.getChildAt(i).setBackgroundColor(res.getColor(0x7f0543b1 ^ android.arch.core.R._۟ۧۘۗ_3("\u06d6\u06ec\u06e8") ^ android.arch.core.R._۟ۧۘۗ_3("\u06e7\u06e2\u06d8")));
				tv.setTextColor(res.getColor(R.color.white));
			} else {
				tabWidget.getChildAt(i).setBackgroundColor(res.getColor(R.color.white));
				tv.setTextColor(res.getColor(0x7f050333 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e2\u06d7\u06ec") ^ android.arch.core.R._۟ۧۘۗ_3("\u06e2\u06e0\u06d6")));
			}
		}
		pay_tabHost.setOnTabChangedListener(
				new TabHost.OnTabChangeListener() {
					@Override
					public void onTabChanged(String tabId) {
						// Loops over all tabs, not just the new one, so the tab that lost the
						// selection returns to a white background and black text.
						for (int i = 0; i < pay_tabHost.getTabWidget().getChildCount(); i++) {
							View v = pay_tabHost.getTabWidget().getChildAt(i);
							TextView tv = (TextView) pay_tabHost.getTabWidget().getChildAt(i)
									.findViewById(android.R.id.title);
							if (pay_tabHost.getCurrentTab() == i) {
								v.setBackgroundColor(res.getColor(R.color.blue));
								tv.setTextColor(res.getColor(R.color.white));
							} else {
								v.setBackgroundColor(res.getColor(R.color.white));
								tv.setTextColor(res.getColor(R.color.black));
							}
						}
					}
				});	
		try {
			// Both web views get JavaScript and zoom enabled, then load the Chinese or English
			// pages depending on the locale check.
			final WebView payFlowWebView		=	(WebView)	findViewById(	android.arch.core.R._۟ۧۘۗ_3("\u06e8\u06e2\u06ec")	^ 0x7f12c8e0	);
			final WebView aboutWebView		=	(WebView)	findViewById(	android.arch.core.R._۟ۧۘۗ_3("\u06d9\u06eb\u06db")	^ android.arch.core.R._۟ۧۘۗ_3("\u06ec\u06e8\u06e5")	^ 0x7f0848d3	);
			final WebSettings webSettings0		=	payFlowWebView.getSettings();
			webSettings0.setJavaScriptEnabled(true);
			webSettings0.setSupportZoom(true);
			webSettings0.setBuiltInZoomControls(true);
			final WebSettings webSettings1		=	aboutWebView.getSettings();
			webSettings1.setJavaScriptEnabled(true);
			webSettings1.setSupportZoom(true);
			webSettings1.setBuiltInZoomControls(true);
			if(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
					0x1a8681 ^ android.arch.core.R._۟ۧۘۗ_3("\u06d6\u06dc\u06ec"),
					0x1ab9e6 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e4\u06e0\u06df"),
					android.arch.core.R._۟ۧۘۗ_3("\u06e0\u06eb\u06e0") ^ 0x1aa863).equals(getLocaleLanguage()))
			{
				payFlowWebView.loadUrl(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
						0x1ac2ef ^ android.arch.core.R._۟ۧۘۗ_3("\u06e6\u06d9\u06d6"),
						0x1a8902 ^ android.arch.core.R._۟ۧۘۗ_3("\u06d7\u06e1\u06e0"),
						android.arch.core.R._۟ۧۘۗ_3("\u06e2\u06d7\u06e7") ^ 0x1aba0b));
				aboutWebView.loadUrl(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
						0x1ac55c ^ android.arch.core.R._۟ۧۘۗ_3("\u06e8\u06d8\u06ec"),
						0x1ac797 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e8\u06d6\u06e8"),
						android.arch.core.R._۟ۧۘۗ_3("\u06e5\u06e1\u06dc") ^ 0x1abb76));
			}
			else
			{
				payFlowWebView.loadUrl(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
						0x1a8b07 ^ android.arch.core.R._۟ۧۘۗ_3("\u06d7\u06e6\u06d9"),
						0x1aab56 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e0\u06e5\u06e0"),
						android.arch.core.R._۟ۧۘۗ_3("\u06db\u06d9\u06dc") ^ 0x1a9057));
				aboutWebView.loadUrl(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
						0x1ab8d7 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e4\u06e2\u06eb"),
						0x1a9817 ^ android.arch.core.R._۟ۧۘۗ_3("\u06db\u06e1\u06d7"),
						android.arch.core.R._۟ۧۘۗ_3("\u06e6\u06e5\u06db") ^ 0x1ac270));
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		button_pay = null;
		button_authorize = null;
		button_pay = (Button)findViewById(	android.arch.core.R._۟ۧۘۗ_3("\u06d8\u06d8\u06df")	^ android.arch.core.R._۟ۧۘۗ_3("\u06e1\u06eb\u06e4")	^ 0x7f0825ed	);
		button_authorize = (Button)findViewById(	android.arch.core.R._۟ۧۘۗ_3("\u06e1\u06e1\u06e6")	^ android.arch.core.R._۟ۧۘۗ_3("\u06e5\u06e2\u06da")	^ 0x7f0812dc	);
		button_pay.setText(Common.newDecode2(res.getString(0x7f0c02d8 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e6\u06db\u06ec") ^ android.arch.core.R._۟ۧۘۗ_3("\u06e7\u06d6\u06dc"))));
		button_authorize.setText(Common.newDecode2(res.getString(0x7f0c0b4f ^ android.arch.core.R._۟ۧۘۗ_3("\u06dc\u06da\u06e5") ^ android.arch.core.R._۟ۧۘۗ_3("\u06d9\u06e8\u06dc"))));
		button_pay.setOnClickListener
		(
			new ButtonPayListener() 
		);
		button_authorize.setOnClickListener
		(
			new ButtonAuthorizeListener() 
		);
		authorized = false;
		expired_time = null;
		// The subclass only calls super.cancel, so cancelling works as in ProgressDialog, and
		// setCancelable(true) lets back dismiss the spinner.
		pricePrgDialog = new ProgressDialog(this) {
			@Override
			public void cancel() {
				super.cancel();
			}
		};

		pricePrgDialog.setCancelable(true);
		pricePrgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pricePrgDialog.setMessage(Common.newDecode2(getResources().getString(0x7f0c3310 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e5\u06e4\u06e5") ^ android.arch.core.R._۟ۧۘۗ_3("\u06d8\u06e1\u06e4"))));
		// Sets uuid before either button can be used, so the first payment order already has a
		// device id.
		uuid = Common.getUuid(this);
		boolean isNetAvailable = Common.isGoodNet(this);
		if (isNetAvailable) {
			// Sends an empty POST to the unified-order endpoint on a worker thread. The reply is
			// ignored, and failures are only printed.
			new Thread() {
				@Override
				public void run() {
					try {
						Common.sendHttpPost("https://api.mch.weixin.qq.com/pay/unifiedorder", "");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * Takes the returning intent. setIntent makes later getIntent calls see it, and one string
	 * extra is added to the end of a localized page URL shown in a dialog.
	 */
	@Override
	protected void onNewIntent(Intent resultIntent) {
		super.onNewIntent(resultIntent);
		setIntent(resultIntent);
		String msg = resultIntent.getStringExtra(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1aab36 ^ android.arch.core.R._۟ۧۘۗ_3("\u06df\u06e8\u06df"),
				0x1a978f ^ android.arch.core.R._۟ۧۘۗ_3("\u06db\u06db\u06e2"),
				android.arch.core.R._۟ۧۘۗ_3("\u06d7\u06df\u06df") ^ 0x1a8bc7));

		LayoutInflater factory = (LayoutInflater) getSystemService(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1acaf7 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e8\u06e8\u06da"),
				0x1ab9f4 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e4\u06e1\u06d8"),
				android.arch.core.R._۟ۧۘۗ_3("\u06da\u06d9\u06df") ^ 0x1a97f1));
		final View view = factory.inflate(R.layout.about, null);
		WebView aboutWebView = (WebView) view.findViewById(0x7f12a606 ^ android.arch.core.R._۟ۧۘۗ_3("\u06df\u06d7\u06ec"));
		if (android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1a9b81 ^ android.arch.core.R._۟ۧۘۗ_3("\u06db\u06e5\u06e7"),
				0x1a9afa ^ android.arch.core.R._۟ۧۘۗ_3("\u06dc\u06d9\u06dc"),
				android.arch.core.R._۟ۧۘۗ_3("\u06ec\u06d9\u06e4") ^ 0x1adde4).equals(getLocaleLanguage())) {
			aboutWebView.loadUrl(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
					0x1ab35a ^ android.arch.core.R._۟ۧۘۗ_3("\u06e1\u06ec\u06e6"),
					0x1ad54c ^ android.arch.core.R._۟ۧۘۗ_3("\u06eb\u06e7\u06e8"),
					android.arch.core.R._۟ۧۘۗ_3("\u06d8\u06d9\u06db") ^ 0x1a8974) + msg);
		} else {
			aboutWebView.loadUrl(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
					0x1aac00 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e1\u06e7\u06e7"),
					0x1a8875 ^ android.arch.core.R._۟ۧۘۗ_3("\u06d7\u06d9\u06d7"),
					android.arch.core.R._۟ۧۘۗ_3("\u06e8\u06e7\u06eb") ^ 0x1ac122) + msg);
		}

		WebSettings webSettings = aboutWebView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setPositiveButton(R.string.yes_i_know, null);
		builder.setInverseBackgroundForced(true);
		AlertDialog b = builder.create();
		b.show();

		// Closes the spinner shown by the WeChat login button, since this intent is where the flow
		// returns.
		pricePrgDialog.dismiss();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Tells MobclickAgent that the page has ended before it pauses the session. onResume
		// starts the page again.
		MobclickAgent.onPageEnd(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1ac280 ^ android.arch.core.R._۟ۧۘۗ_3("\u06e6\u06df\u06da"),
				0x1a89f9 ^ android.arch.core.R._۟ۧۘۗ_3("\u06d7\u06e7\u06e2"),
				android.arch.core.R._۟ۧۘۗ_3("\u06e7\u06e1\u06dc") ^ 0x1acee9));
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPause. Both analytics calls run after the super call on every resume.
		MobclickAgent.onPageStart(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1aa625 ^ android.arch.core.R._۟ۧۘۗ_3("\u06df\u06d6\u06e0"),
				0x1ad523 ^ android.arch.core.R._۟ۧۘۗ_3("\u06eb\u06e8\u06e5"),
				android.arch.core.R._۟ۧۘۗ_3("\u06d6\u06eb\u06eb") ^ 0x1a8e0e));
		MobclickAgent.onResume(this);
	}

	/**
	 * Returns the shorter side of the display in pixels, for example 1080 on a 1080x1920 screen.
	 * onCreate scales the tab heights by it.
	 */
	public float getZoomFactor() {
		getResources().getConfiguration();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float s0;
		s0 = Math.min(metrics.widthPixels, metrics.heightPixels);
		return s0;
	}

	public boolean isGoodNet() {
		ConnectivityManager con = (ConnectivityManager) getSystemService(android.arch.core.R._۟ۧۘۗ_2(encodedStrings,
				0x1acade ^ android.arch.core.R._۟ۧۘۗ_3("\u06e8\u06e0\u06d6"),
				0x1a8f8b ^ android.arch.core.R._۟ۧۘۗ_3("\u06d9\u06d7\u06e5"),
				android.arch.core.R._۟ۧۘۗ_3("\u06d9\u06e7\u06e0") ^ 0x1a967d));
		NetworkInfo workinfo = con.getActiveNetworkInfo();
		// No active network, or one that is not available, counts as no network, so callers show
		// the settings dialog instead of going online.
		if (workinfo == null || !workinfo.isAvailable()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns 0 when the package lookup fails. That 0 is then sent in the order body and the
	 * WeChat attach text.
	 */
	public int getVersionCode() {
		int versionCode = 0;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}
}
