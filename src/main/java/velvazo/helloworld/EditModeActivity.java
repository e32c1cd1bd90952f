/*
 * Shows one text passed in by the caller in an editor, applies display preferences and a themed
 * background, and hands the edited text back when the back key is pressed. onCreate sets window
 * flags from the default preferences before setContentView, then runs init, findViews,
 * setListeners and initOther in that order, because initOther writes into the views that findViews
 * looks up. The text, its pixel size and the cursor position arrive as intent extras and leave as
 * result extras whose keys end in "2", so size and selection survive the round trip unchanged.
 */
package velvazo.helloworld;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class EditModeActivity extends Activity {

    //成员变量
    MyEditText editText;
    MyEdit myEdit;

    LinearLayout layout;

    //私有方法
    private void init(){
        editText = null;
        layout = null;
    }

    private void findViews(){
        // Must run after setContentView; the layout needs both ids, or editText is null and
        // setting isEditMode below throws NullPointerException.
        editText = (MyEditText)findViewById(R.id.edit_mode_edittext);
        layout = (LinearLayout) findViewById(R.id.editModeLinearLayout);
        editText.isEditMode = true;
    }

    private void setListeners(){
    }

    @SuppressLint("NewApi")
    private void initOther(){
        Intent intent = getIntent();

        // Missing extras fall back to cursor position 0 and size 12, and the size is applied as
        // pixels, the same unit the back-key handler sends back.
        int selection_start = intent.getIntExtra("selection_start",0);
        float text_size = intent.getFloatExtra("text_size",12);

        // Only element 0 is used, so the caller must send a non-empty list; a missing list makes
        // get(0) throw NullPointerException.
        ArrayList<CharSequence> char_sequence_list =
                intent.getCharSequenceArrayListExtra("char_sequence_list");

        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,text_size);
        editText.setText(char_sequence_list.get(0));
        // The offset must lie within the text just set, otherwise setSelection throws
        // IndexOutOfBoundsException.
        editText.setSelection(selection_start);
        // The theme is read from the private file "mySharedPreferences", not the default
        // preferences used in onCreate; the stored string must parse as a decimal integer, and "0"
        // is used when the key is unset.
        SharedPreferences sharedPreferences = getSharedPreferences("mySharedPreferences", Activity.MODE_PRIVATE);
        String string_theme_selected_value = sharedPreferences.getString("theme_selected_value", "0");
        int theme_selected_value = Integer.parseInt(string_theme_selected_value);
        // Each branch compares against one slot of Constant.THEME_ARRAY; a value matching none of
        // the nine keeps the background the layout already has.
        if(theme_selected_value == Constant.THEME_ARRAY[0] ) {
            layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.flat_style_type_gray_text_bg));
        }else if(theme_selected_value == Constant.THEME_ARRAY[1] ) {
            layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_style_type_gray_text_bg));
        }else if(theme_selected_value == Constant.THEME_ARRAY[2] ) {
            layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_style_type_luxurygold_text_bg));
        }else if(theme_selected_value == Constant.THEME_ARRAY[3] ) {
            layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_style_type_lightblue_text_bg));
        }else if(theme_selected_value == Constant.THEME_ARRAY[4] ) {
            layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_style_type_darkblue1_text_bg));
        }else if(theme_selected_value == Constant.THEME_ARRAY[5] ) {
            layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_style_type_lightgreen_text_bg));
        }else if(theme_selected_value == Constant.THEME_ARRAY[6] ) {
            layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_style_type_pink_text_bg));
        }else if(theme_selected_value == Constant.THEME_ARRAY[7] ) {
            layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_style_type_purple_text_bg));
        }else if(theme_selected_value == Constant.THEME_ARRAY[8] ) {
            layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_style_type_gray_text_bg));
        }
    }

    //公有方法
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These window settings come before setContentView so the first layout pass already uses
        // the chosen orientation and fullscreen mode.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean portrait_mode_check_box = sharedPreferences.getBoolean("portrait_mode_check_box", false);
        if (portrait_mode_check_box) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
        }

        boolean full_screen_check_box = sharedPreferences.getBoolean("full_screen_check_box", false);
        // Fullscreen adds both FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, and the else branch
        // clears the same two flags.
        if (full_screen_check_box) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);// 全屏
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(lp);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);// 取消全屏
        }

        //屏幕常亮
        boolean keep_screen_on_check_box = sharedPreferences.getBoolean("keep_screen_on_check_box", false);
        // Keep-screen-on is only ever added here; nothing in this activity clears it.
        if(keep_screen_on_check_box)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 屏幕常亮

        setContentView(R.layout.edit_mode);

        init();
        findViews();
        setListeners();
        initOther();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent){
        System.out.println("OnKeyDown");
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://点击手机的回退按钮
            {
                // On back, the current text, its size and cursor are packed into an Intent aimed
                // at HelloWorldActivity and returned with result code 10 before the activity
                // finishes.
                Intent intent = new Intent(this,
                        HelloWorldActivity.class);
                ArrayList<CharSequence> char_sequence_list =
                        new ArrayList<CharSequence>();
                char_sequence_list.add(editText.getText());
                intent.putCharSequenceArrayListExtra("char_sequence_list2", char_sequence_list);

                // getTextSize reports pixels, matching the COMPLEX_UNIT_PX used in initOther, so a
                // 36 px size comes back as 36.0f.
                intent.putExtra("text_size2", editText.getTextSize());//布局根据手机分辨率进行设置的，所以返回size是px
                intent.putExtra("selection_start2", editText.getSelectionStart());

                setResult(10, intent);
                finish();
                // Called right after finish so this animation replaces the default closing
                // transition.
                overridePendingTransition(R.anim.edit_mode_push_in_out, R.anim.edit_mode_push_in_out);
            }
            break;
            default:
                break;
        }

        // Every key, back included, still reaches the default handler after the switch.
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onResume call so the analytics agent sees each visit to this screen open
        // and close.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
