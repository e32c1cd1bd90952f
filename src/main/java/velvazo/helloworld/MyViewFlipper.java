/*
 * A ViewFlipper that turns pages on horizontal swipes and keeps the shown page across
 * reattachment. onInterceptTouchEvent records where the finger lands on ACTION_DOWN. On ACTION_UP
 * it compares the travel with a width-based threshold, picks slide animations for the direction
 * and flips one page. The new index is committed to default shared preferences under
 * "myViewFlipperDisplayedChildNumber", and onAttachedToWindow reads that key back. Touches are
 * never consumed.
 */
package velvazo.helloworld;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

public class MyViewFlipper extends ViewFlipper{
	private float initY;
	/**
	 * Finger x at ACTION_DOWN, the start point that ACTION_UP measures the swipe from.
	 */
	private float initX;
	Canvas mCanvas;
	int screenWidth,screenHeight;
	Context mContext;
	
	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
	
	}


	public MyViewFlipper(Context context) {
		super(context);
		mContext=context;
	
	}

	/**
	 * Returning false leaves every event with the children; the flipper only watches the gesture.
	 */
	@Override
	//左右滑动超过宽度的1/5时切换页面，并记住当前显示的页面
	public boolean onInterceptTouchEvent(MotionEvent event) {
		float curX=event.getX();
		float curY=event.getY();
		switch(event.getAction()){		
			case MotionEvent.ACTION_UP:			
				// The threshold uses integer division: width 480 gives 480/5 + 4 = 100. A swipe
				// right of more than 100 px shows the previous page, and the reverse shows the
				// next one.
				if(curX-initX>getWidth()/5+4){
					// On a rightward swipe the new page enters from the left while the old one
					// leaves to the right.
					this.setInAnimation(inFromLeftAnimation());
					this.setOutAnimation(outToRightAnimation());
					this.showPrevious();
					SharedPreferences myViewFlipperDisplayedChildNumberPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
					SharedPreferences.Editor myViewFlipperDisplayedChildNumberPreferencesEditor=myViewFlipperDisplayedChildNumberPreferences.edit();
			        myViewFlipperDisplayedChildNumberPreferencesEditor.putInt("myViewFlipperDisplayedChildNumber", this.getDisplayedChild());
			        // commit writes synchronously, so the index is stored before the method
			        // returns.
			        myViewFlipperDisplayedChildNumberPreferencesEditor.commit();
				}else if(initX-curX>getWidth()/5+4){
					this.setInAnimation(inFromRightAnimation());
					this.setOutAnimation(outToLeftAnimation());
					this.showNext();
					SharedPreferences myViewFlipperDisplayedChildNumberPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
					SharedPreferences.Editor myViewFlipperDisplayedChildNumberPreferencesEditor=myViewFlipperDisplayedChildNumberPreferences.edit();
			        myViewFlipperDisplayedChildNumberPreferencesEditor.putInt("myViewFlipperDisplayedChildNumber", this.getDisplayedChild());
			        myViewFlipperDisplayedChildNumberPreferencesEditor.commit();
				}else{
					// Travel within the threshold in either direction changes nothing.
					break;
				}
				break;		
			case MotionEvent.ACTION_DOWN:			
				// Moves are ignored, so only the net distance from landing to lifting counts.
				initX=curX;
				initY=curY;
				break;
		}
		return false;
		}
	
	//ViewFlipper放到窗口上时恢复上次显示的页面。
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();		
		SharedPreferences myViewFlipperDisplayedChildNumberPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Falls back to page 0 when no index has been saved. The key must match the one written on
		// a swipe.
		this.setDisplayedChild(myViewFlipperDisplayedChildNumberPreferences.getInt("myViewFlipperDisplayedChildNumber", 0));
	}
	
	protected Animation inFromRightAnimation() {
		// RELATIVE_TO_PARENT values are fractions of the parent's width, so +1.0 to 0.0 slides in
		// from one full width to the right. The slide lasts 500 ms and speeds up as it goes.
		TranslateAnimation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	protected Animation outToLeftAnimation() {
		// Moves from rest to one full width to the left.
		TranslateAnimation outToLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outToLeft.setDuration(500);
		outToLeft.setInterpolator(new AccelerateInterpolator());
		return outToLeft;
	}

	protected Animation inFromLeftAnimation() {
		// Starts one full width to the left and ends in place.
		TranslateAnimation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(500);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	protected Animation outToRightAnimation() {
		// Moves from rest to one full width to the right.
		TranslateAnimation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(500);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}


}
