/*
 * An EditText with ruled lines, its own blinking one-pixel cursor and pinch-to-resize text. On API
 * 11 and up, a Blink handler flips mIsDrawTime every 500 ms and asks for a redraw. onDraw reads
 * that flag to show or hide the cursor at the selection start. A touch moves the selection and
 * restarts the blink, and the loop runs between onAttachedToWindow and onDetachedFromWindow. A
 * two-finger gesture sets the size relative to the size when the gesture began, within bounds
 * taken from the size at construction.
 */
package velvazo.helloworld;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;

@SuppressLint("Override")
public class MyEditText extends EditText {

	private Rect mRect;
	private Paint mPaint;
	private static final int BLINK = 500;
	private Blink mBlink;
	private float x1,x2,y1,y2;
	/**
	 * Finger distance taken on the first two-pointer event of a pinch; later events measure their
	 * change against it.
	 */
	double firstDistance=0;
	boolean isOnTwoPointTouchTracking=false;
	Context context;
	AttributeSet attrs;
	int textPadding=0;
	/**
	 * fontSize is the size when the current pinch began; initFontSize is the size at construction
	 * and sets the pinch bounds.
	 */
	float fontSize,initFontSize;
	final int sdkVersion = Integer.parseInt(Build.VERSION.SDK);	
	/**
	 * Only ever false in this class, so every !isEditMode branch below runs.
	 */
	boolean isEditMode=false;
	
	/**
	 * Flipped by Blink; onDraw draws the cursor only while it is true.
	 */
	boolean mIsDrawTime = true;	
	long mFlashDelay = 500L;
	long mLastFlash = SystemClock.uptimeMillis();
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context=context;
		this.attrs=attrs;
		
		fontSize=this.getTextSize();
		initFontSize=this.getTextSize();
		System.out.println("初始字体大小为"+fontSize);

		mRect = new Rect();
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setColor(Color.BLACK);
				
        if(!isEditMode){
    		if(sdkVersion>=11){
    			//MyEditText中复写定义一个闪烁标记线
                mBlink = new Blink(this);
        		mBlink.post(mBlink);
    			System.out.println("textedit oncreate");		
    		}else{
    			//EditText默认会有闪烁标记线，不过在3.0以下的版本因为系统不一样，为了防止文本区域边线不显示，必须将标记显示为可见。
    			this.setCursorVisible(true);
    		}
        }

	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// mBlink is null below API 11. Clearing the cancelled flag must come before posting, or
		// run would return at once and the blink would stay stopped.
		if (mBlink != null) {
			mBlink.uncancel();
			mBlink.post(mBlink);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the blink loop, which would otherwise keep this view and its screen alive.
		if (mBlink != null) {
			mBlink.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	public int getOffsetForPosition(float x, float y) {
		// With no layout there is no offset, so -1 is returned. Otherwise y picks the line and x
		// picks the character within that line.
		if (getLayout() == null)
            return -1;
        final int line = getLineAtCoordinate(y);
        final int offset = getOffsetAtCoordinate(line, x);
        return offset;
	}	
	
	@Override
	//不创建上下文菜单，禁止长按时弹出上下文菜单
	public void onCreateContextMenu(ContextMenu menu) {
	}
	
	private int getOffsetAtCoordinate(int line, float x) {
        x = convertToLocalHorizontalCoordinate(x);
        return getLayout().getOffsetForHorizontal(line, x);
	}
	
	float convertToLocalHorizontalCoordinate(float x) {
        x -= getTotalPaddingLeft();
        // Clamp the position to inside of the view.
        x = Math.max(0.0f, x);
        // Example: with left and right padding of 10, width 200 and no scroll, x = 5 becomes 0 and
        // x = 300 becomes min(189, 290) = 189.
        x = Math.min(getWidth() - getTotalPaddingRight() - 1, x);
        x += getScrollX();
        return x;
    }
	
	public int getLineAtCoordinate(float y) {
        y -= getTotalPaddingTop();
        // Clamp the position to inside of the view.
        y = Math.max(0.0f, y);
        y = Math.min(getHeight() - getTotalPaddingBottom() - 1, y);
        y += getScrollY();
        // The clamped pixel row is mapped by the layout to a line index.
        return getLayout().getLineForVertical((int) y);
    }
	//光标闪动渲染器
	protected void onDraw(Canvas canvas) {

		Rect r = mRect;
		Paint p = mPaint;
		
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(1f);
		
		//用来记录上一行最后一个Y坐标
    	int lineTotalHeight=0;
    	
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        
        Boolean drawLinesInTextAreaCheckBox=settings.getBoolean("draw_lines_in_text_area_check_box", true);
        if(drawLinesInTextAreaCheckBox){        
	    	p.setColor(0xFFB2B2B2);		
	    	// Only the left and right of the first line's bounds are used, as the horizontal
	    	// extent of every rule.
	    	getLineBounds(0, r);  	
	    	int lineHeight=this.getLineHeight();
	    	int lineCount=getLineCount();
	    	int i=0;	    
			for (; i < lineCount; i++) {
				// Each rule sits one pixel above the bottom of its text line.
				lineTotalHeight=getLayout().getLineBottom(i);
				canvas.drawLine(r.left, lineTotalHeight - 1, r.right, lineTotalHeight - 1, p);			
			}
			
	    	//补齐文本以下直到视图底部的行
			int count=getHeight()/lineHeight+3;			
			// count is a total, not an extra: with height 400 and line height 40 it is 13, so 3
			// text lines get 10 more rules at 40-pixel steps. If the text lines already reach
			// count, none are added.
			for(; i < count; i++) {
				lineTotalHeight+=lineHeight;
				canvas.drawLine(r.left, lineTotalHeight - 1, r.right, lineTotalHeight - 1, p);			
			}
        }
    	        
        if(!isEditMode){
    		// The cursor spans from the top of the selection-start line to the top of the
    		// following line.
    		int line=getLayout().getLineForOffset(this.getSelectionStart());  
    		int linetop=getLayout().getLineTop(line);
    		int linebottom=getLayout().getLineTop(line+1);  		    		  
            if(sdkVersion>=11){
            	//标记线才会闪烁，mIsDrawTime作为标记线闪烁的开关  
            	if (mIsDrawTime) {  
		    		//在光标位置绘制一像素宽的标记线
		    		p.setColor(Color.BLACK);
		            canvas.drawRect(getLayout().getPrimaryHorizontal(this.getSelectionStart()),linetop,getLayout().getPrimaryHorizontal(this.getSelectionStart())+1, linebottom, p);  
            	}
            }else{
            	//EditText默认会有闪烁标记线，不过在3.0以下的版本因为系统不一样，为了防止文本区域边线不显示，必须将标记显示为可见。
        	    this.setCursorVisible(true);
            }
        }
        super.onDraw(canvas);
        // This runs after every draw and collapses any range to its start, so a selection never
        // outlasts the next frame.
        if(!isEditMode){
        	//光标置位到selectionstart的位置
            this.setSelection(this.getSelectionStart(), this.getSelectionStart());         
        }
	}
	
	//判断是否能拷贝选择
    boolean textCanBeSelected(){
    	return false;
    }
    
	//重写启动长按的方法，使之始终返回true，禁用长按选文本功能
	public boolean performLongClick() {
		return true;
	}
    
	//MyEditText分别内置了点击和双指缩放功能onTouchEvent
	public boolean onTouchEvent(MotionEvent event){
		
		//双指缩放字体：第一次双指触摸时两指间的距离作为基准，之后按当前距离与基准距离的差值调整字体大小
    	boolean flag=super.onTouchEvent(event);	        	
    	if (!isEditMode) {
    		if(sdkVersion>=11){
    			
				try {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {   
						Editable editableText = this.getText();
			    		// The touch point is turned into a character offset through the clamped
			    		// mapping above.
			    		int offset = this.getOffsetForPosition(event.getX(), event.getY());
			    		//设置光标位置，onDraw使用新的光标位置作为闪烁标志的位置
			    		Selection.setSelection(editableText, offset);    		
		    		  
			    		//在有新的闪烁标志之前去掉旧的闪烁回调
			    		this.removeCallbacks(mBlink);  
		    		  
			    		//首先去掉原来存在的闪烁线  
			    		mIsDrawTime = false;
			    		// With mIsDrawTime false, the posted run flips it to true at once, so the
			    		// cursor appears at the new place right away and the 500 ms cycle restarts
			    		// there. run removes its own pending posts before rescheduling, so only
			    		// one cycle continues.
			    		mBlink.post(mBlink);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
    		}
    	}
		
		if (sdkVersion > 4) {
	        /** 当屏幕上有两个触点的时候，判断他们的位置*/
	        if (event.getPointerCount() == 2) {
		        		
				// Pointer coordinates are truncated to whole pixels.
				x1 = (int) event.getX(0);
		        y1 = (int) event.getY(0);        
		        x2 = (int) event.getX(1);
		        y2 = (int) event.getY(1);  
		        
		        //计算两个触点之间的距离
				double distance = Math.hypot(x1 - x2, y1 - y2);
		  
				//如果是第一次进入双指模式，则设置标志为TRUE，并且记录第一次距离作为以后计算滑动距离的基数
				if(!isOnTwoPointTouchTracking){
					 isOnTwoPointTouchTracking=true;
					 firstDistance = distance;				 
				}else{
					//计算从第一次双指距离到当前指点事件之间的距离
					double segmentDistance=distance-firstDistance; 	
					//在进入双指模式时的字体大小上，每20像素的距离变化调整1个字号
					float addValue=Math.round(segmentDistance/20);
					// fontSize stays fixed during a pinch, so each move is measured from the
					// start. With firstDistance 200 and distance 260, 60/20 rounds to 3 and the
					// target is fontSize + 3.
					float aimFontSize=fontSize+addValue;
					//字体大小限制在初始大小的1/3到3倍之间
					if(aimFontSize>initFontSize/3&&aimFontSize<initFontSize*3){
						// The bounds are exclusive: with an initial size of 30 px, a target must
						// lie strictly between 10 and 90, and any other target is ignored.
						setTextSize(TypedValue.COMPLEX_UNIT_PX, aimFontSize);
					}
					
				}
		
		    }else{   	
		    	// Any pointer count other than two ends the pinch and takes the current size as
		    	// the starting size of the next pinch.
		    	isOnTwoPointTouchTracking=false;
		    	this.fontSize=this.getTextSize();		
		    	firstDistance=0;
		    }
	    }		
		return flag;
	}
	
	/**
	 * Blink timer bound to the view's thread. It runs while the view is attached to a window and
	 * starts with the cursor hidden.
	 */
	private class Blink extends Handler implements Runnable {
		/**
		 * The weak reference keeps the pending callback from holding the view; run skips the flip
		 * once it is cleared.
		 */
		private final WeakReference<TextView> mView;
		private boolean mCancelled;

		public Blink(TextView v) {
			mView = new WeakReference<TextView>(v);
			mIsDrawTime=false;
		}

		void cancel() {
			// A second cancel does nothing.
			if (!mCancelled) {
				removeCallbacks(this);
				mCancelled = true;
			}
		}
		
		void uncancel() {
			mCancelled = false;
		}

		public void run() {
			if (mCancelled) {
				return;
			}

			// Drops any other pending post of this runnable so that only one schedule remains.
			removeCallbacks(this);

			TextView tv = mView.get();

			if (tv != null && shouldBlink()) {
				// The postInvalidate called below belongs to the enclosing view, so the redraw can
				// be requested from the handler.
				mIsDrawTime = !mIsDrawTime ;
				
				//强制WEDGET去draw新的镜像区域
				postInvalidate();
			}

			// Reschedules even when no flip happened, which keeps the 500 ms tick alive until
			// cancel.
			postAtTime(this, SystemClock.uptimeMillis() + BLINK);
		}
	}

	/**
	 * Always returns true; the two selection reads have no effect on the result.
	 */
	private boolean shouldBlink() {
		//不判断是否有选择区域，始终闪烁
		this.getSelectionStart();
		this.getSelectionEnd();
		return true;
	}

}
