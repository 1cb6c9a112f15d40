/*
 * Draws one line of text itself and slides it sideways when the text is wider than the width it
 * was given. setText stores the text, width and baseline, centres short text, and queues a handler
 * tick. Each tick either re-centres the text every 2 s or moves it 1 px left every 50 ms, jumping
 * back to the start at the end. Attaching restarts the loop and detaching stops it through the
 * shared mStopMarquee flag.
 */
package com.alnora.bjhls.curtain;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alnora.bjhls.happytour.utils.GenUtil;

//自定义TeceView,实现文字的移动
public class MoveTextView extends TextView{
	private String TAG = "MoveTextView";
	    private float mCoordinateX;  
	    private float mTextWidth;  
	    private float containWidth;  
	    private String mText; 
	    
	    int dis_top;
	    public MoveTextView(Context context) {
	        super(context);
	    }

	    public MoveTextView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }

	    /**
	     * This overloads TextView.setText rather than overriding it. wid is the width to scroll
	     * within, and dis_tops is the baseline y that onDraw uses. Example: text 200 wide in a wid
	     * of 300 starts at x 50, while text 500 wide starts at x 0.
	     */
	    public void setText(String text,int wid,int dis_tops) {
	    	
	    	mText = text;
	    	GenUtil.print(TAG, "mText:"+mText);
	    	GenUtil.print(TAG, "dis_top:"+dis_tops);
	    	dis_top = dis_tops;
			mTextWidth = getPaint().measureText(mText);
			containWidth = wid;
			if(containWidth>mTextWidth){
				mCoordinateX = (containWidth-mTextWidth)/2;
			}else{
				mCoordinateX = 0;
			}
			
			invalidate();
			// Dropping any pending tick before queueing a new one keeps only one loop running and
			// restarts the 2 s pause.
			if(mHandler.hasMessages(0)){
				mHandler.removeMessages(0);
			}
			mHandler.sendEmptyMessageDelayed(0, 2000);
	    }

	    @Override
	    protected void onAttachedToWindow() {
	        mStopMarquee = false;  
	        if (!isEmpty(mText)) {  
	            mHandler.sendEmptyMessageDelayed(0, 2000);  
	        }  
	        super.onAttachedToWindow();
	    }

	    /**  
	     * Del handler runable  
	     *   
	     * @see android.view.View#onDetachedFromWindow()  
	     */
	    @Override
	    protected void onDetachedFromWindow() {
	        mStopMarquee = true;  
	        if (mHandler.hasMessages(0)) {  
	            mHandler.removeMessages(0);  
	        }
	        super.onDetachedFromWindow();
	    }
	    
	    @Override
	    protected void onDraw(Canvas canvas) {
	        super.onDraw(canvas);
	        if (!isEmpty(mText)) {  
	            canvas.drawText(mText, mCoordinateX, dis_top, getPaint());  
	        }  
	                  }  
	  
	    private boolean isEmpty(String string) {  
	        boolean isEmpty = false;  
	        if (string == null) {  
	            isEmpty = true;  
	        } else if (string.isEmpty()) {  
	            isEmpty = true;  
	        }  
	        return isEmpty;  
	    }  
	    
	    
	    
	  private Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {
	            case 0: {
	                // The +2 lets text up to 2 px wider than the area stay still and centred
	                // instead of scrolling.
	                if (containWidth+2>=mTextWidth) {  
		                  mCoordinateX = (containWidth-mTextWidth)/2; 
		                  invalidate();  
		                  if(!mStopMarquee){
		                      sendEmptyMessageDelayed(0, 2000);  
		                  }
		              } else { 
		                  mCoordinateX -= 1;
		                  // Example: with text 500 wide in a width of 300, x falls from 0 to -200
		                  // over 200 ticks (about 10 s) and then jumps back to 0.
		                  if (Math.abs(mCoordinateX) >= mTextWidth - containWidth) {  
		                      mCoordinateX = 0;  
		                  }
		                  invalidate();  
		                  if(!mStopMarquee){
		                      sendEmptyMessageDelayed(0, 50);  
		                  }
		              }
	            }
	                break;

	            default:
	                break;
	            }
	            super.handleMessage(msg);

	        };
	    };  
	    
	    
	    //循环滚动提示
		public boolean mStopMarquee;  
	    //end循环滚动提示
}
