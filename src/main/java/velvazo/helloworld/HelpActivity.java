/*
 * Shows help in two tabs, each holding a zoomable WebView that loads a bundled HTML page chosen by
 * locale. onCreate first applies orientation, fullscreen and keep-screen-on from the default
 * preferences, then inflates the help layout into the tab content and adds both tabs. Tab heights
 * scale with the shorter screen side through getZoomFactor, and a tab-change listener repaints
 * every tab so only the current one is blue with white text.
 */
package velvazo.helloworld;

import android.app.TabActivity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class HelpActivity extends TabActivity {

    //ex:"zh-CN", "zh-TW"
    public String getLocaleLanguage(){
        // Yields language and country joined by a hyphen, such as "zh-CN".
        Locale locale = Locale.getDefault();
        return String.format("%s-%s", locale.getLanguage(),locale.getCountry());
    }


    //获取缩放系数(跟手机分辨率密切相关)
    public float getZoomFactor() {
        @SuppressWarnings("unused")
        Configuration cf = this.getResources().getConfiguration();
        float zoomFactor;

        DisplayMetrics metric = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The shorter side in pixels, for example 1080 on a 1080x1920 display, is the base for tab
        // sizing.
        zoomFactor = Math.min(metric.widthPixels, metric.heightPixels);

        return zoomFactor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(this);
        boolean full_screen_check_box = sharedPreferences.getBoolean(
                "full_screen_check_box", false);
        boolean portrait_mode_check_box = sharedPreferences.getBoolean(
                "portrait_mode_check_box", false);

        if (portrait_mode_check_box) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
        }

        // setFlags here adds only FLAG_FULLSCREEN, while the else branch clears both
        // FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS.
        if (full_screen_check_box) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);// 取消全屏
        }

        //屏幕常亮
        boolean keep_screen_on_check_box = sharedPreferences.getBoolean("keep_screen_on_check_box", false);
        if(keep_screen_on_check_box)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 屏幕常亮

        TabHost tabHost = getTabHost(); // 加载标签页

        // Inflating into the tab content view first makes help_tab1 and help_tab2 exist before
        // setContent refers to them.
        LayoutInflater.from(this).inflate(R.layout.help,
                tabHost.getTabContentView(), true);

        Resources res = getResources(); // 获取该应用程序的资源实例

        tabHost.addTab(tabHost
                .newTabSpec("helpTab1")
                .setIndicator(res.getString(R.string.introduction))
                .setContent(R.id.help_tab1));

        tabHost.addTab(tabHost
                .newTabSpec("helpTab2")
                .setIndicator(res.getString(R.string.guide))
                .setContent(R.id.help_tab2));

        // 对Tab标签的高度缩放
        TabWidget tabWidget = tabHost.getTabWidget();// 获得TabTWidget
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            View v = tabWidget.getChildAt(i);
            // Height is 14% of the shorter side: 1080 px gives (int)151.2, so 151 px, with
            // getZoomFactor recomputed for each tab.
            v.getLayoutParams().height = (int) (getZoomFactor() * 0.14);

            TextView tv = (TextView) getTabWidget().getChildAt(i)
                    .findViewById(android.R.id.title);
            // Title size is fixed in dip while tab height scales with screen pixels.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            // These starting colors repeat the listener's logic because the listener is attached
            // afterwards and misses the first tab's selection.
            if (tabHost.getCurrentTab() == i) { // 选中
                tabWidget.getChildAt(i).setBackgroundColor(
                        res.getColor(R.color.blue));
                tv.setTextColor(res.getColor(R.color.white));
            } else { // 不选中
                tabWidget.getChildAt(i).setBackgroundColor(
                        res.getColor(R.color.white));
                tv.setTextColor(res.getColor(R.color.black));
            }
        }

        // Repaints every tab on each change, not just the old and new ones, so colors always match
        // getCurrentTab.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String arg0) {
                // 设置当切换了tab时，所有tab字体的颜色等效果
                for (int i = 0; i < getTabWidget().getChildCount(); i++) {
                    TextView tv = (TextView) getTabWidget().getChildAt(i)
                            .findViewById(android.R.id.title);
                    if (tabHost.getCurrentTab() == i) { // 选中
                        getTabWidget().getChildAt(i)
                                .setBackgroundColor(res.getColor(R.color.blue));
                        tv.setTextColor(res.getColor(R.color.white));
                    } else { // 不选中
                        getTabWidget().getChildAt(i).setBackgroundColor(
                                res.getColor(R.color.white));
                        tv.setTextColor(res.getColor(R.color.black));
                    }
                }

            }
        });

        WebView webView1 = (WebView)findViewById(R.id.helpwebview1);
        WebView webView2 = (WebView)findViewById(R.id.helpwebview2);
        // Both views get pinch zoom plus the built-in zoom controls.
        WebSettings webSettings = webView1.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        WebSettings webSettings2 = webView2.getSettings();
        webSettings2.setSupportZoom(true);
        webSettings2.setBuiltInZoomControls(true);

        // Only an exact "zh-CN" loads the Chinese pages; every other locale, "zh-TW" included,
        // loads the default assets.
        if("zh-CN".equals(getLocaleLanguage()))
        {//if language is "zh-CN"
            webView1.loadUrl("file:///android_asset/html/help-zh-rCN.html");
            webView2.loadUrl("file:///android_asset/html/guide-zh-rCN.html");
        }
        else
        {//other
            webView1.loadUrl("file:///android_asset/html/help.html");
            webView2.loadUrl("file:///android_asset/html/guide.html");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so the analytics agent records each visit.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
