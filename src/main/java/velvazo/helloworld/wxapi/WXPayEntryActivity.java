/*
 * Shows the result of a WeChat Pay transaction after the SDK passes the intent from onCreate or
 * onNewIntent to onResp. When a pay response has error code 0, it computes a start time and an end
 * time from the chosen price item. It encodes both, plus the trade number, with MyBase.encode3 and
 * writes them under the same keys to default SharedPreferences and DbOperate. A message then tells
 * the handler to show the success text; any other code sets the failure text directly.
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
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import velvazo.helloworld.DbOperate;
import velvazo.helloworld.MyBase;
import velvazo.helloworld.R;
import velvazo.helloworld.az;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	/**
	 * Code that the success branch posts and the only one the handler reacts to.
	 */
	private static final int WX_PAY_SUCCESS=1001;
	private IWXAPI api;
	TextView textView;
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		public void handleMessage(Message m)
		{
			getResources();

			if(m.what == WX_PAY_SUCCESS) 
			{
				// textView is set in onCreate before the SDK gets the intent, so it exists when
				// this runs.
				textView.setText("支付成功,付费功能已激活。"+"\n\n"+"感谢您的支持！"+"\n\n"+"更多人性化功能将会持续推出！");
			}
        }
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.wxpay_result);
    	
    	textView = (TextView) this.findViewById(R.id.wxText);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this result when the existing activity is
		// reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)
		{
            if (resp.errCode == 0)
            {
            	try {
	            	// A non-numeric period or an index outside the list throws here. The catch
	            	// skips all storage, while wxpaySuccess below is still set.
	            	int per = Integer.valueOf(az.priceInfoList.get(az.choosedPosition).getPeriodNo());
	            	int v01 = 0;
            		final int MONTH = 4;
        			// Integer division: per 12 gives 3 years and per 4 gives 1. Per 3 gives 0,
        			// making the deadline equal to the current time.
        			if(per != 0)
        				v01 = per/MONTH;
        			
	        		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	        		Date date = new Date(); 
	                String currentTime = simpleDateFormat.format(date); 
	                // Adds v01 to the year field and keeps month and day. The lenient calendar
	                // rolls an invalid day forward, so 2024-02-29 plus 1 year becomes 2025-03-01.
	                date.setYear(date.getYear() + v01);
	                String deadTime = simpleDateFormat.format(date); 
                	String encodeDataStr = MyBase.encode3(currentTime);
        			String encodeDeadDataStr = MyBase.encode3(deadTime);
        			String out_trade_no = MyBase.encode3(az.weixinOutTradeNo);
        				        			
			        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(WXPayEntryActivity.this);
			        SharedPreferences.Editor ed = sp.edit();
			        ed.putString("screen_mode", "landscape");
			        ed.putBoolean("isDefaultTheme", true);
			        ed.putString("font_size", "24");
			        ed.putString("WWtjNWFsbFhlR1ppYlRreldETlNjR0pYVlQwPQ==", encodeDataStr);
			        ed.putString("WWtjNWFsbFhlR1phV0doM1lWaEtiRnBHT1RCaFZ6RnM=", encodeDeadDataStr);
			        ed.putString("WWpOV2VWZ3pVbmxaVjFKc1dESTFkZz09", out_trade_no);
			        // Commits first, then mirrors the same three keys into DbOperate so both
			        // stores hold matching values.
			        ed.commit();
			        DbOperate.addOrUpdateKey("WWtjNWFsbFhlR1ppYlRreldETlNjR0pYVlQwPQ==", encodeDataStr);
			        DbOperate.addOrUpdateKey("WWtjNWFsbFhlR1phV0doM1lWaEtiRnBHT1RCaFZ6RnM=", encodeDeadDataStr);
			        DbOperate.addOrUpdateKey("WWpOV2VWZ3pVbmxaVjFKc1dESTFkZz09", out_trade_no);

                	Message message = new Message(); 
                	message.what = WX_PAY_SUCCESS;
                	handler.sendMessage(message); 

            	} catch(Exception ex) {
            		ex.printStackTrace();
            	}
                
    			// Outside the try, so a zero error code marks success even when storing fails.
    			az.wxpaySuccess = true;
            }else{
            	// Any non-zero code, including a user cancel, shows this text without storing
            	// anything.
            	textView.setText("支付未成功！"+"\n\n"+"付费后可使用文字备注、计算过程显示、计算文本保存、自定义函数保存、更多主题等会员功能。"+"\n\n"+"更多人性化功能将会持续推出！");
            }
		}
	}
}
