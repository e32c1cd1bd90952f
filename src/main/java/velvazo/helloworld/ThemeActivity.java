/*
 * Lets the user pick one of nine theme previews in a Gallery and save that choice. The saved index
 * is read as a string from the private "mySharedPreferences" file and becomes the Gallery's
 * starting selection, and each selection change sets the title from the interface_style array at
 * the same position. The set button writes the selected position back under the same key, returns
 * result code 38 and finishes. Positions above 1 are saved only when the default preferences hold
 * landscape mode, font size 24 and isDefaultTheme; otherwise a dialog is shown and nothing is
 * saved. ThemeImageAdapter builds each preview and sizes it from the screen height.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class ThemeActivity extends Activity implements AdapterView.OnItemSelectedListener {
	
	private ThemeImageAdapter  themeImageAdapter;  
	private Gallery gallery;
	private TextView themeName;
	private String[] themeNameArray;
	private Button themeSetButton;
	
	private int selectedImagePosition = 0;  
	/**
	 * The array order defines the theme index: the position saved as theme_selected_value indexes
	 * this array, and the adapter's count is its length, nine.
	 */
	private int[] resIds = {R.drawable.theme_default_style_type_black, R.drawable.theme_default_style_type_gray,
			R.drawable.theme_default_style_type_goldluxury, R.drawable.theme_default_style_type_lightblue,
			R.drawable.theme_default_style_type_darkblue1, R.drawable.theme_default_style_type_lightgreen,
			R.drawable.theme_default_style_type_pink, R.drawable.theme_default_style_type_purple,
			R.drawable.theme_crystal_style_type_gray};  
	
	int themeSelectedValue;
	
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
    	super.onCreate(savedInstanceState);
    	
        setContentView(R.layout.theme);
        
  		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
  		if(prefs.getBoolean("portrait_mode_check_box", false))
  		{
  			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  		}
  		
  		Boolean isFullScreen = prefs.getBoolean("full_screen_check_box", false);
  		
  		if(isFullScreen) {
  			WindowManager.LayoutParams params = getWindow().getAttributes();
  			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
  			getWindow().setAttributes(params);
  			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
  		}
  		else {
  			WindowManager.LayoutParams params = getWindow().getAttributes();
  			params.flags &=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);
  			getWindow().setAttributes(params);
  			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
  		}	
  		
  		if(prefs.getBoolean("keep_screen_on_check_box", false)) {
  			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
      
        //先从SharedPreferences中读取局面皮肤选择
		SharedPreferences myPrefs = getSharedPreferences("mySharedPreferences", MODE_PRIVATE);
		String themeSelectedValue_String = myPrefs.getString("theme_selected_value","0");
		// The value is stored as a string, and a missing key gives "0", the first theme. A stored
		// non-numeric value makes parseInt throw here.
		themeSelectedValue = Integer.parseInt(themeSelectedValue_String);
        
        themeNameArray = this.getResources().getStringArray(R.array.interface_style);
        themeName = (TextView)this.findViewById(R.id.theme_title);
        
        gallery =(Gallery)this.findViewById(R.id.theme_gallery);
        themeImageAdapter = new ThemeImageAdapter(this);  
        gallery.setAdapter(themeImageAdapter);
        gallery.setSelection(themeSelectedValue); //设定初始化显示图片。  
        gallery.setOnItemSelectedListener(this);  
        
        themeSetButton = (Button) findViewById(R.id.theme_set_button);
        themeSetButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {

				//先从SharedPreferences中读取局面皮肤数值
				SharedPreferences myPrefs = getSharedPreferences("mySharedPreferences", MODE_PRIVATE);
				
				SharedPreferences advancedPrefs = PreferenceManager.getDefaultSharedPreferences(ThemeActivity.this);
				// The defaults are "28" and "normal", so when nothing is stored, the shortcut
				// below is not taken.
				String fontSize = advancedPrefs.getString("font_size", "28");
				String screen_mode = advancedPrefs.getString("screen_mode", "normal");
				boolean isDefaultTheme = advancedPrefs.getBoolean("isDefaultTheme", false);
				
				SharedPreferences.Editor myEditor = myPrefs.edit();
				// The return keeps the second block from running, because that block would save
				// again or show the dialog for positions above 1.
				if(screen_mode.equals("landscape") && fontSize.equals("24") && isDefaultTheme==true) {
					//满足以上条件时任何皮肤都可直接保存
					myEditor.putString("theme_selected_value", String.valueOf(gallery.getSelectedItemPosition()));
					// commit writes synchronously, so the value is stored before the activity
					// finishes.
					myEditor.commit();
					
					Intent intent= new Intent();
					intent.setClass(ThemeActivity.this, SettingActivity.class);
					// The Intent only names SettingActivity and carries no extras; the caller gets
					// result code 38.
					ThemeActivity.this.setResult(38, intent);
					ThemeActivity.this.finish();
					return;
				}
				
				// Positions 0 and 1, the first two previews, can be saved under any settings.
				if (gallery.getSelectedItemPosition() == 0 || gallery.getSelectedItemPosition() == 1) {
					myEditor.putString("theme_selected_value", String.valueOf(gallery.getSelectedItemPosition()));
					myEditor.commit();
					
					Intent intent= new Intent();
					intent.setClass(ThemeActivity.this, SettingActivity.class);
					ThemeActivity.this.setResult(38, intent);
					ThemeActivity.this.finish();
				} else {
					Resources res;
					res = getResources();

					// For any other position nothing is written, the dialog's button only closes
					// it, and the activity stays open.
					new AlertDialog.Builder(ThemeActivity.this)
					.setTitle(res.getString(R.string.hint))
					.setMessage(Common.newDecode2(res.getString(R.string.v_c100ef349030d5aca01b8e022fcb8ee6a8ef7a4c0e8effe15c9c37b1297280b6486ac538f08c2a72)))
					.setPositiveButton(res.getString(R.string.yes_i_know), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).show();					
				}
			}
        });
    }  
      
    @Override  
    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {  
        // themeNameArray needs at least as many entries as resIds, because it is indexed directly
        // by the Gallery position.
        themeName.setText(themeNameArray[position]);
    }  
    @Override  
    public void onNothingSelected(AdapterView<?> parent) {  
    }  
    
    @Override
    public void onPause() {
    	super.onPause();
    	//友盟统计
    	MobclickAgent.onPause(this);
    }
	
	@Override
    public void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
    }

    //相册中内容包容器。  
    public class ThemeImageAdapter extends BaseAdapter {  
        //定义Context  
        private Context mContext;  
          
        //设置相片的背景  
        int mGalleryItemBackground; 
          
        /**
         * Takes the background resource from the first attribute of the Gallery1 styleable, or 0
         * when it is unset. The TypedArray is recycled right after the read so the framework can
         * reuse it.
         */
        public ThemeImageAdapter(Context c) {  
            mContext = c;  
          
            //设定上下文的风格  
            TypedArray typedArray = obtainStyledAttributes(R.styleable.Gallery1);
            mGalleryItemBackground = typedArray.getResourceId(0, 0); 
            typedArray.recycle();
            
        }  
          
        @Override  
        public int getCount() {  
            return resIds.length;  
        }  
          
        @Override  
        public Object getItem(int position) {  
            // Both the item and its id are the position itself, and getView resolves the image
            // through resIds.
            return position;  
        }  
          
        @Override  
        public long getItemId(int position) {  
            return position;  
        }  
          
        @Override  
        public View getView(int position, View convertView, ViewGroup parent) {  
        	
            //利用ImageView显示图像  
	        ImageView imageView = new ImageView(mContext);  
	        // A new ImageView is built on every call, and convertView is not used.
	        imageView.setImageResource(resIds[position]);  
	          
	        imageView.setScaleType(ImageView.ScaleType.FIT_XY);  

			//-----------------自动适应屏幕----------------
    		Configuration config = ThemeActivity.this.getResources().getConfiguration();  
    		DisplayMetrics dm = new DisplayMetrics();  
    		ThemeActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);  
    		
    		float ratio1;
    		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    			ratio1 = 0.6F;
    		} else {
    			ratio1 = 0.7F;
    		}
    		
    		// 宽高比 2:3
    		int height = (int)(dm.heightPixels * ratio1);
    		// Example: on a portrait screen 1920 pixels tall, ratio 0.7 gives a height of 1344 and
    		// a width of 896 (1344*2/3). Both come from heightPixels, so the 2:3 shape holds
    		// whatever the screen width.
    		int width = (int)(dm.heightPixels * ratio1 * 2.0F / 3.0F);

    		imageView.setLayoutParams(new Gallery.LayoutParams(width, height)); 
	        
			imageView.setBackgroundResource(mGalleryItemBackground); 
			
            return imageView;  
        }  
    }  
}
