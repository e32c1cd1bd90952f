/*
 * A Button that draws its own pressed and release feedback instead of Button's text drawing. While
 * the button is held, onDraw paints a theme-chosen pressed bitmap at full alpha. On release,
 * animateClick starts a 600 ms fade that onDraw drives by asking for another redraw every 10 ms
 * until mAnimStart is back at -1. The text is drawn by hand at a centered spot that measureText
 * recomputes whenever the size or text changes. A touch-down may also vibrate, depending on the
 * default shared preferences.
 */
package velvazo.helloworld;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class MyButton extends Button {
	Paint mPaint;
	float mTextX;
	float mTextY;
	/**
	 * Start time in ms of the running release fade; -1 means no fade is in progress.
	 */
	long mAnimStart = -1;
	int CLICK_COLOR;
	final static int CLICK_DURATION = 600;
	final static int CLICK_INTERVAL = 10;
	View.OnClickListener mListener;
	int textColor;
	Context context;
	
	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		init(context);
	}	
	//绿色渲染矩形,现改成半透明的按钮渲染
	private void drawRect(int time, Canvas canvas) {
		// Alpha falls linearly from 255 at time 0 toward 0 at CLICK_DURATION. At time 300 it is
		// 255 - 76500/600 = 255 - 127 = 128, since integer division rounds down.
		int alpha = (255 - (time*255)/CLICK_DURATION);
		// The alpha is ORed into the top byte of CLICK_COLOR, and the result is set on mPaint,
		// which is the paint drawBitmap uses below.
		int color = alpha<<24 | CLICK_COLOR;
		mPaint.setColor(color);
		
		// The theme comes from the private "mySharedPreferences" store, not the default
		// preferences that vibrate reads. The stored string must parse as an integer: 0 selects
		// the flat pressed image and any other value selects the default one.
		int themeSelectedValue=Integer.parseInt(context.getSharedPreferences("mySharedPreferences", Context.MODE_PRIVATE).getString("theme_selected_value", "0"));
		Drawable drawable = themeSelectedValue==0?getResources().getDrawable(R.drawable.flat_style_button_pressed):getResources().getDrawable(R.drawable.default_style_button_pressdown);
		// The cast requires both drawables to be bitmap images.
		BitmapDrawable d = (BitmapDrawable)drawable;
		Bitmap originalImage = d.getBitmap();
		Bitmap bitmap =Bitmap.createScaledBitmap(originalImage, this.getWidth(), this.getHeight(), true); 

	    canvas.drawBitmap(bitmap, null,
	                          new RectF(0, 0, this.getWidth(), this.getHeight()), mPaint);
		
	}
	private void init(Context ctx) {
		// The text color is captured once here, and onDraw paints with this copy.
		textColor=getCurrentTextColor();
		Resources res = getResources();
		CLICK_COLOR = res.getColor(R.color.green);
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setStrokeWidth(2f);
		mPaint.setColor(res.getColor(R.color.green));
		mAnimStart = -1;
	}
	
	private void measureText() {
		Paint p = getPaint();
		// Horizontal centering is direct. Vertically, ascent is negative, so with height 100,
		// ascent -30 and descent 8 the baseline is (100 + 30 - 8) / 2 = 61.
		mTextX = (getWidth() - p.measureText(getText().toString()))/2.0f;
		mTextY = (getHeight() - p.ascent() - p.descent())/2.0f;
	}
	
	public void animateClick() {
		mAnimStart = System.currentTimeMillis();
		invalidate();
	}
	
	protected void onDraw(Canvas canvas) {
		if (mAnimStart != -1) {
			int time = (int)(System.currentTimeMillis() - mAnimStart);
			// Once 600 ms have passed the fade ends and no overlay is drawn. Before that, each
			// frame schedules another redraw 10 ms later.
			if (time >= CLICK_DURATION) {
				mAnimStart = -1;
			} else {
				drawRect(time, canvas);
				postInvalidateDelayed(CLICK_INTERVAL);
			}
		}else if(isPressed()){
			// Held but not fading: draw the overlay as at time 0, which is full alpha.
			drawRect(0, canvas);
		}
		CharSequence text = getText();
		Paint p = getPaint();
		p.setColor(textColor);		
		canvas.drawText(text, 0, text.length(), mTextX, mTextY, p);
	}

	protected void onSizeChanged(int width, int height, int oldw, int oldh) {
		measureText();
	}
	
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		measureText();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

    	// Button updates the pressed state and handles the click first, and its result is returned
    	// unchanged. Any exception from the extra steps below is printed and swallowed.
    	boolean flag=super.onTouchEvent(event);	        	
    	try{
			switch (event.getAction()) {	
	    					
				case MotionEvent.ACTION_DOWN:				
					vibrate();
					//按下后同样需要重绘
				case MotionEvent.ACTION_CANCEL:					
					// Reached by ACTION_DOWN through fall-through and by ACTION_CANCEL; the redraw
					// shows or clears the held overlay as isPressed changes.
					invalidate();
					break;
					
				case MotionEvent.ACTION_UP:					
					animateClick();
					break;
			}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return flag;   

	}
	
	//按钮震动
	public void vibrate(){		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getContext());
		
		Boolean vibrationCheckBox=settings.getBoolean("button_vibration_check_box", false);
		// The entry is text such as "30 ms"; the part before the first space is parsed as 30, so
		// the entry must start with a number.
		int vibrationLength=Integer.valueOf(settings.getString("vibration_length_list_preference", "30 ms").split(" ")[0]);
		
		//按钮按设置的时长震动，提示用户已经点击
		if(vibrationCheckBox){
			// Uses the vibrator held in a static field of HelloWorldActivity.
			HelloWorldActivity.vibrator.vibrate(vibrationLength);			
		}
	}	
	
}
