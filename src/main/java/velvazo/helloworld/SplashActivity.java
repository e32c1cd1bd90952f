/*
 * Routes app launch to one of three places: the guide after a first install or upgrade, the home
 * screen when the locale is not zh-CN or the font-size and theme settings match, or a splash ad
 * otherwise. On the ad path it builds a layered view, checks runtime permissions on API 23 and
 * above, and then requests the ad into container. The ad callbacks and the pause/resume methods
 * share the static mDisrupt flag. Through that flag, next() opens the home screen only while this
 * activity is in the foreground. A callback that arrives while it is paused is deferred until the
 * next onResume.
 */
package velvazo.helloworld;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.o.ads.v2.ads.splash.SplashAD;
import com.qq.e.o.ads.v2.ads.splash.SplashADListener;
import com.qq.e.o.ads.v2.error.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Implements the ad listener itself, so every ad callback below runs on this activity instance and
 * can call next(this).
 */
public class SplashActivity extends Activity implements SplashADListener {
    private static final String TAG = "SplashAD";
    public boolean canJump = false;

    SharedPreferences defaultSharedPreferences, mySharedPreferences;

    /**
     * Ad parent created by getContentView; it stays null on the guide and direct-home paths, which
     * never fetch an ad.
     */
    private FrameLayout container;

    private static final String SKIP_TEXT = "点击跳过 %d";

    public boolean isGoodNet() {
        // True only when an active network exists and reports itself available.
        return Common.isGoodNet(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        Intent intent = new Intent();
        defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The font size is stored as a string, so only the exact text "24" together with
        // isDefaultTheme skips the splash.
        String fontSizeStr = defaultSharedPreferences.getString("font_size", "28");
        boolean isDefaultTheme = defaultSharedPreferences.getBoolean("isDefaultTheme", false);
        // The guide check runs first, so a first install or upgrade always shows the guide even
        // when the locale or settings would skip the splash.
        if (!isGuided()) {
            intent.setClass(SplashActivity.this, GuideActivity.class);
            startActivity(intent);
            finish();
        } else if (!"zh-CN".equals(getLocaleLanguage()) || (fontSizeStr.equals("24") && isDefaultTheme)) {
            showHome(this);
        } else {
            // The content view must be set before either fetch call, because getContentView is
            // what creates container, the ad's parent.
            setContentView(getContentView());
            try {
                // From API 23 the ad is fetched only after the runtime permission check succeeds;
                // older versions fetch at once.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    System.out.println("检查权限");
                    checkAndRequestPermission();
                } else {
                    System.out.println("广告初始化--获取");
                    fetchSplashAD(this, container, this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds language-country, e.g. zh_CN gives "zh-CN"; a locale with no country yields "zh-" and
     * so never matches "zh-CN".
     */
    public String getLocaleLanguage() {
        Locale locale = Locale.getDefault();
        return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    }

    /**
     * Returns false when the installed versionCode is greater than the stored savedVersionCode,
     * which includes the first run because the default is 0. This method records firstRunTime;
     * the home screen writes savedVersionCode once it opens. If the package lookup throws,
     * versionCode stays 0 and the app counts as guided.
     */
    private boolean isGuided() {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        int versionCode = 0;
        int saveVersionCode;
        try {
            PackageInfo packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            saveVersionCode = mySharedPreferences.getInt("savedVersionCode", 0);
        } catch (Exception e) {
            e.printStackTrace();
            saveVersionCode = 0;
        }
        if (versionCode > saveVersionCode) {
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putLong("firstRunTime", System.currentTimeMillis());
            editor.commit();
            return false;
        }
        return true;
    }

    /**
     * Finishing the caller keeps it off the back stack, so Back from the home screen does not
     * return to the splash or guide.
     */
    public static void showHome(Activity activity) {
        Intent intent = new Intent(activity, HelloWorldActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Fills the placeholder frame with centered white text; onADPresent hides the frame once an ad
     * is shown.
     */
    public void setSplashHolder(FrameLayout fl) {
        TextView textView = new TextView(this);
        textView.setText("开屏页");
        textView.setTextSize(30);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        fl.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SplashAD splashAD;
    private TextView removeAd;
    private TextView skipView;
    private FrameLayout splashHolder;

    /**
     * Children are stacked in add order: the ad container at the bottom, the remove-ad label, then
     * splashHolder on top, which covers both until the ad appears.
     */
    private View getContentView() {
        FrameLayout contentView = new FrameLayout(this);
        contentView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView.addView(container, params);

        final TextView removeAd = new TextView(this);
        RelativeLayout.LayoutParams removeAdParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Layout-param margins are in pixels, so the label's offset from the corner varies with
        // screen density.
        removeAdParams.topMargin = 45;
        removeAdParams.leftMargin = 45;
        removeAd.setText(getResources().getText(R.string.remove_ad));
        removeAd.setTextColor(Color.WHITE);
        removeAd.setTextSize(14);

        // 半透明黑色背景
        removeAd.setBackgroundColor(0x80000000);
        contentView.addView(removeAd, removeAdParams);
        removeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag is set before navigating so the home screen can see it when it
                // starts.
                HelloWorldActivity.isPayActivityNeedStarted = true;
                showHome(SplashActivity.this);
            }
        });

        // Added last so the full-size placeholder draws above the earlier children while it is
        // visible.
        splashHolder = new FrameLayout(this);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView.addView(splashHolder, params1);
        setSplashHolder(splashHolder);
        return contentView;
    }

    /**
     * Collects every listed permission not yet granted; if none are missing the ad is fetched at
     * once, otherwise the request uses code 1024.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        for (String perm : getNeedCheckPermissions()) {
            if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(perm);
            }
        }

        // 权限都已经有了
        if (lackedPermission.size() == 0) {
            fetchSplashAD(this, container, this);
        } else {
            // 请求所缺少的权限，结果在onRequestPermissionsResult中处理
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    public List<String> getNeedCheckPermissions() {
        return Arrays.asList(
                android.Manifest.permission.INTERNET,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.INTERNET,
                android.Manifest.permission.INTERNET
        );
    }

    /**
     * Returns true for an empty array, so a result with no entries counts as fully granted.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fetches only for request code 1024 with no denied entry; any other code or any denial goes
     * to the settings screen and finishes this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(this, container, this);
        } else {
            handleNoPermissions(permissions, grantResults);
        }
    }

    /**
     * Opens this package's system app-details page, where permissions can be changed, and finishes
     * the splash without reaching home.
     */
    public void handleNoPermissions(String[] permissions, int[] grantResults) {
        Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", SplashActivity.this.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
        finish();

    }

    /**
     * Consuming Back stops the user from leaving the splash while the ad or permission flow is
     * pending.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param splashAdListener 广告状态监听器
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, SplashADListener splashAdListener) {
        // Only constructs the ad object and keeps it in splashAD; outcomes arrive later through
        // the listener methods below.
        splashAD = new SplashAD(activity, adContainer, "test", "YOUR_SPLASH_POS_ID", splashAdListener);
    }

    /**
     * Hiding the placeholder reveals the ad drawn into container beneath it.
     */
    public void onADPresent() {
        Log.i(TAG, "SplashADPresent");
        splashHolder.setVisibility(View.GONE);
    }

    public void onADClicked() {
        Log.i(TAG, "SplashADClicked");
    }

    /**
     * 广告倒计时结束回调
     */
    public void onADTimeOver() {
        Log.i(TAG, "onADTimeOver");
        next(this);
    }

    /**
     * 广告跳过回调
     */
    public void onADSkip() {
        Log.i(TAG, "onADClose");
        next(this);
    }

    /**
     * Only logs; leaving the splash is driven by onADTimeOver, onADSkip and onNoAD.
     */
    public void onADDismissed() {
        Log.i(TAG, "SplashADDismissed");
    }

    /**
     * 广告请求失败回调
     *
     * @param adError 广告错误信息
     */
    public void onNoAD(AdError adError) {
        Log.i(
                TAG, "LoadSplashADFail, eCode=" + adError.getErrorCode() + " msg:" + adError.getErrorMsg());
        // 当广告播放失败，直接跳转下一个页面
        next(this);
    }

    /**
     * Static, so its value is shared by every instance and outlives a single splash activity.
     */
    public static boolean mDisrupt;

    /**
     *
     * @param activity 应该从哪个Activity界面跳转
     */
    public static void next(Activity activity) {
        if (mDisrupt) {
            Intent intent = new Intent(activity, HelloWorldActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            mDisrupt = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause so an ad callback arriving in the background defers navigation instead
        // of starting an activity.
        mDisrupt = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True here if an ad callback arrived before this resume: during onCreate, where the ad
        // request is made, or while paused.
        if (mDisrupt) {
            next(this);
        }
        mDisrupt = true;
    }
}
