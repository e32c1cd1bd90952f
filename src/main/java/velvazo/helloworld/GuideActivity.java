/*
 * Runs a portrait-only swipe guide of image pages with one dot per page, and a button on the last
 * page that opens HelloWorldActivity. onCreate picks Chinese or English images by locale and fixes
 * six background colors before init builds five pages, six dots and the ViewPager; the sixth page
 * is appended only when the fifth is reached. The adapter holds the same views list as the
 * activity, so appending to it and calling notifyDataSetChanged grows the pager. After setup, some
 * zh-CN users on Android M or newer are asked for missing runtime permissions, and the back key is
 * consumed so the guide is left only through the button.
 */
package velvazo.helloworld;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 启动页面Activity
 */
public class GuideActivity extends Activity {

    private ViewPager pager;
    private LinearLayout dotsLayout;
    private TextView button;

    /**
     * Six entries each, index-aligned: page k uses img_ids[k] and bg_colors[k], and index 5 is
     * held back for the page added later.
     */
    private int[] img_ids;
    private int[] bg_colors;

    /**
     * Passed by reference to ViewPagerAdapter, so anything added here changes what the pager
     * shows.
     */
    private List<View> views;

    private View guideAdView;

    /**
     * Builds one page: the given image over a solid background color.
     */
    private View createView(int resId,int bg_color){
        //布局充气膨胀
        View view = LayoutInflater.from(
                getApplicationContext()).inflate(R.layout.guide_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.iguide_img);
        img.setImageResource(resId);
        view.setBackgroundColor(bg_color);
        return view;
    }

    private View createDot(){
        return LayoutInflater.from(
                getApplicationContext()).inflate(R.layout.guide_layout_dot,null);
    }

    /**
     * Needs img_ids and bg_colors filled first, which is why onCreate assigns them before calling
     * init; any exception is printed and swallowed, leaving the screen partly built instead of
     * crashing.
     */
    private void init(){
        try {
            pager = (ViewPager) findViewById(R.id.guide_viewpager);
            dotsLayout = (LinearLayout) findViewById(R.id.guide_dots);
            button = (TextView) findViewById(R.id.guide_btn);
            //初始化滑动引导页面
            initViews();
            //初始化导航点
            initDots(views.size()+1);

            // initDots above got views.size()+1, so five pages give six dots, one reserved for the
            // page added on demand.
            System.out.println("views.size() = "+views.size());

            ViewPagerAdapter adapter = new ViewPagerAdapter(views);
            pager.setAdapter(adapter);

            // The selected index alone drives dot selection, the late sixth page and the button's
            // visibility.
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    //do nothing
                }

                @Override
                public void onPageSelected(int i) {
                    try{
                        //释放其他焦点点，设置当前点选中
                        for(int j=0; j<dotsLayout.getChildCount(); j++){
                            // Exactly one dot is selected, the one whose index equals page index
                            // i.
                            if(j == i){
                                dotsLayout.getChildAt(j).setSelected(true);
                            }else{
                                dotsLayout.getChildAt(j).setSelected(false);
                            }
                        }
                        // On page index 4, the last of five, while pages (5) and dots (6) still
                        // differ, page index 5 is built from img_ids[5] and appended; afterwards
                        // the counts match, so it is never added twice, and the button below shows
                        // only at index 5, the final page.
                        if(views.size() != dotsLayout.getChildCount() && i == views.size()-1){
                            views.add(createView(img_ids[5], bg_colors[5]));
                            adapter.notifyDataSetChanged();
                        }
                        //控制底部按钮的显示
                        if( i == dotsLayout.getChildCount()-1 ){
                            //显示按钮
                            button.setVisibility(View.VISIBLE);

                        }else{
                            //隐藏按钮
                            button.setVisibility(View.GONE);

                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    //do nothing
                }
            });

            // Starts HelloWorldActivity with a slide animation and finishes, so the guide does not
            // stay on the back stack.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(),HelloWorldActivity.class);
                    startActivity(intent);
                    //切换动画
                    overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
                    //关闭启动业面activity
                    finish();
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Child 0 is selected after the loop, so size must be at least 1 or getChildAt(0) returns
     * null.
     */
    private void initDots(int size) {
        //添加导航点
        for (int i = 0; i < size; i++) {
            dotsLayout.addView(createDot());
        }
        //在第0页时，显示第0个导航点
        dotsLayout.getChildAt(0).setSelected(true);
    }

    private void initViews(){
        views = new ArrayList<View>();
        // Only the first five images and colors become pages at start; index 5 is left for
        // onPageSelected.
        int[] img_ids_temp = {img_ids[0],img_ids[1],img_ids[2],img_ids[3],img_ids[4]};
        int[] bg_colors_temp = {bg_colors[0],bg_colors[1],bg_colors[2],bg_colors[3],bg_colors[4]};
        for(int i=0;i<img_ids_temp.length;i++){
            views.add(createView(img_ids_temp[i], bg_colors_temp[i]));
        }
    }

    /**
     * Joins language and country with a hyphen, such as "zh-CN" or "en-US", for comparison with
     * fixed strings in onCreate.
     */
    public String getLocaleLanguage(){
        Locale locale = Locale.getDefault();
        return String.format("%s-%s", locale.getLanguage(),locale.getCountry());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set the contentView from layout xml
        setContentView(R.layout.guide_activity);
        //“强制”指定本界面使用竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Replaced just below by one of the two six-entry locale arrays.
        img_ids = new int[6];
        int[] img_ids_cn = {
                R.drawable.img_guide_1_cn,
                R.drawable.img_guide_2_cn,
                R.drawable.img_guide_3_cn,
                R.drawable.img_guide_4_cn,
                R.drawable.img_guide_5_cn,
                R.drawable.img_guide_6_cn
        };

        int[] img_ids_en = {
                R.drawable.img_guide_1_en,
                R.drawable.img_guide_2_en,
                R.drawable.img_guide_3_en,
                R.drawable.img_guide_4_en,
                R.drawable.img_guide_5_en,
                R.drawable.img_guide_6_en
        };
        // Both "zh-CN" and "zh-TW" get the _cn images; every other locale gets the _en set.
        if("zh-CN".equals(getLocaleLanguage()) || "zh-TW".equals(getLocaleLanguage())){
            img_ids = img_ids_cn;
        }else{
            img_ids = img_ids_en;
        }
        // Six colors, aligned with img_ids by index; the sixth belongs to the page added later.
        bg_colors = new int[]{
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#C9EBFB"),
                Color.parseColor("#E1FFEA"),
                Color.parseColor("#FFEEDC"),
                Color.parseColor("#E6E0EC"),
                Color.parseColor("#EFEFEF")
        };

        //初始化各种对象
        init();


        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Unset keys read as "28" and false.
        String newSettingValue = sharedPreferences.getString("font_size", "28");
        boolean isDefaultTheme = sharedPreferences.getBoolean("isDefaultTheme", false);

        try{
            // Runs only for zh-CN and is skipped only when font_size is exactly "24" and
            // isDefaultTheme is true, so with the defaults "28" and false the request goes ahead;
            // the SDK check keeps the permission calls to API 23 and above.
            if(("zh-CN".equals(getLocaleLanguage())) && (!newSettingValue.equals("24") || !isDefaultTheme)){
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){ checkAndRequestPermission(); }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {

        // Gathers each listed permission that is not yet granted; an empty list means no request
        // is made.
        List<String> lackedPermission = new ArrayList<String>();

        if (!(checkSelfPermission(Manifest.permission.INTERNET)
                == android.content.pm.PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.INTERNET);
        }
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == android.content.pm.PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!(checkSelfPermission(Manifest.permission.INTERNET)
                == android.content.pm.PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.INTERNET);
        }

        if (lackedPermission.size() != 0) {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // All missing permissions go out in a single request under the code shown.
            requestPermissions(requestPermissions, 0x00000400);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent){
        //屏蔽回退按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming back presses means the guide can only be left through the button.
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }


    /**
     * Pages are keyed by the View itself: instantiateItem returns the view it adds, and
     * isViewFromObject compares by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private List<View> views;

        public ViewPagerAdapter(List<View> views){
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Only detaches the view from the pager; the list entry stays, so the page can be
            // instantiated again.
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            // Reads the shared list each time, so an appended page counts once
            // notifyDataSetChanged is called.
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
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
