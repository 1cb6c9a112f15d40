/*
 * An expanded floating panel for audio playback. It inflates its layout, stores the root's size in
 * static fields, and wires four controls: a shrink button, an auto-play switch saved in shared
 * preferences, a play/pause button and a next button. Playback state comes from the shared
 * RingPlayer and the current PointTag from MyApp. initAudioInfo starts a Handler loop that runs
 * every 400 ms and refreshes elapsed time, the play icon and the titles. stopUpdate ends that loop
 * through isStop and by removing pending callbacks.
 */
package com.alnora.bjhls.floatwindow;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alnora.bjhls.MyApp;
import com.alnora.bjhls.R;
import com.alnora.bjhls.happytour.utils.GenUtil;
import com.alnora.bjhls.happytour.utils.RingPlayer;
import com.alnora.bjhls.rangeaudio.PointTag;

/**
 * 媒体播放任务栏大悬浮窗。
 * 
 */
public class FloatWindowBigView extends LinearLayout {

	/**
	 * 记录大悬浮窗的宽度
	 */
	public static int viewWidth;

	/**
	 * 记录大悬浮窗的高度
	 */
	public static int viewHeight;
	/**
	 * Static, so a newly built panel can show the last elapsed-time and status text in initView
	 * before the polling loop delivers fresh values.
	 */
	public static String lastTitle = "";
	public static String lastPlayStatusTitle = "";
	RelativeLayout empty_layout;
	Button forrangeplay;
	Button forrangenext;
	TextView playradio_name , playradio_time , playstatus_name;
	Switch switch_a;
	private String TAG = "FloatWindowBigView";
	public FloatWindowBigView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.float_window_big, this);
		View view = findViewById(R.id.big_window_layout);
		// Taken from the inflated root's layout params, so these hold whatever width and height
		// the layout declares.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		initView();
	}
	/**
	 * Called from the constructor after inflation, because every findViewById lookup here needs
	 * the inflated layout.
	 */
	public void initView(){
		empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
		Button back = (Button) findViewById(R.id.tosmall);
		back.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				MyWindowManager.changeSmallWindow();
			}
		});
		switch_a = (Switch) findViewById(R.id.switch_a);
		// The initial checked state is set before the listener is attached, so it neither writes
		// preferences nor stops playback.
		boolean autoPlay = MyApp.getInstance().getAutoPlayMarker();
		if(autoPlay){
			switch_a.setChecked(true);
		}else{
			switch_a.setChecked(false);
		}
		switch_a.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences  pref = MyApp.getInstance().
				 getSharedPreferences("ifremind",Context.MODE_PRIVATE);
				 SharedPreferences.Editor editor = pref.edit();
			        // commit writes synchronously, so the flag is stored before auto-play may be
			        // stopped below.
			        if (isChecked) {
			        	editor.putBoolean("remind_radio", true);
					} else {
						editor.putBoolean("remind_radio", false);
					}
			        editor.commit(); 
			        // Turning auto-play off stops it and collapses to the small window, while
			        // turning it on only stores the flag.
			        if(!isChecked) {
			        	MyApp.getInstance().stopAutoPlay();
			        	MyWindowManager.changeSmallWindow();
			        }
				
			}
		});
		forrangeplay = (Button) findViewById(R.id.forrangeplay);
		forrangeplay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RingPlayer mRingPlayer = RingPlayer.getShareRingPlayer();
				int status = mRingPlayer.state();
				PointTag tag = MyApp.getInstance().getPlayPointTag();
				// Without a current PointTag the click does nothing.
				if(tag != null){
					if(status == RingPlayer.PLAYING_STATE){
						GenUtil.print(TAG , tag.getPlayName() + "  暂停:" + mRingPlayer.playProgress());
						RingPlayer.getShareRingPlayer().pausePlayback();
						// The progress read after pausing is stored on the tag, so the other
						// branch can resume from it via getPercentage.
						tag.setPercentage(mRingPlayer.playProgress());
						tag.setPlayOff(true);
						forrangeplay.setBackgroundResource(R.drawable.xml_btn_guidradio_play);
					}else{
						GenUtil.print(TAG , "开始。。" + tag.getPercentage());
						// Resuming sets play mode 1 and the file, then starts playback at the
						// tag's saved percentage.
						RingPlayer.getShareRingPlayer().setPlayMode(1);
						RingPlayer.getShareRingPlayer().setPlayFile(tag.getAudioPath());
						RingPlayer.getShareRingPlayer().startPlayback(tag.getAudioPath() , tag.getPlayName() , tag.getPercentage());
						tag.setPlayOff(true);
						forrangeplay.setBackgroundResource(R.drawable.xml_btn_guidradio_pause);
					}
				}
			}
		});
		forrangenext = (Button) findViewById(R.id.forrangenext);
		forrangenext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-runs initAudioInfo, which restarts polling and refreshes the title and
				// next-button state.
				initAudioInfo();
			}
		});
		// The icon reflects the player state at construction, and updateSeekBar keeps it in sync
		// afterwards.
		if (RingPlayer.getShareRingPlayer().state() == RingPlayer.PLAYING_STATE) {
			forrangeplay.setBackgroundResource(R.drawable.xml_btn_guidradio_pause);
		} else {
			forrangeplay.setBackgroundResource(R.drawable.xml_btn_guidradio_play);
		}
		playradio_name = (TextView) findViewById(R.id.playradio_name);
		playradio_time = (TextView) findViewById(R.id.playradio_time);
		playstatus_name = (TextView) findViewById(R.id.playstatus_name);
		playradio_time.setText(lastTitle);
		playstatus_name.setText(lastPlayStatusTitle);
	}
	public void setPlayName(String name) {
		playradio_name.setText(name);
	}

	public void setPlayTimer( String timer) {
		lastTitle = timer;
		playradio_time.setText(timer);
		
	}
	
	public void setPlayStatus(String status) {
		lastPlayStatusTitle = status;
		playstatus_name.setText(status);
	}
	public void updateTitleInfo(){
		MyApp myApp = MyApp.getInstance();
		PointTag tag  = myApp.getPlayPointTag();
		if(tag != null){
			setPlayName(tag.getPlayName());
			String title = MyApp.getInstance().getString(R.string.current_paly_info);
			// Example: with 3 tags and play index 0, the title gets "(1/3)" appended. Next is
			// enabled only when there is more than one tag.
			if(myApp.pointTagList.size() > 1 ){
				title += "(" + (myApp.getPlayIndex() + 1) + "/" + myApp.pointTagList.size() + ")";
				forrangenext.setEnabled(true);
				forrangenext.setBackgroundResource(R.drawable.xml_btn_guidradio_next);
			}else{
				forrangenext.setEnabled(false);
				forrangenext.setBackgroundResource(R.drawable.next_no);
			}
			setPlayStatus(title);
			// The empty placeholder is hidden while a tag exists and shown otherwise.
			empty_layout.setVisibility(View.GONE);
		}else{
			setPlayStatus("");
			empty_layout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Pending runs are removed before updateSeekBar reposts one, so repeated calls keep a single
	 * polling chain. With no tag, polling is not restarted, but the titles are still refreshed.
	 */
	public synchronized void initAudioInfo() {
		PointTag tag = MyApp.getInstance().getPlayPointTag();
		if (tag != null) {
			isStop = false;
			  mHandler.removeCallbacks(mUpdateSeekBar);
		      updateSeekBar();
		}
		updateTitleInfo();
	}
	
	public void stopUpdate(){
		mHandler.removeCallbacks(mUpdateSeekBar);
		isStop = true;
	}
	 /**
	  * Checked by the runnable so that, once stopUpdate has run, a run that still fires does not
	  * reschedule the loop.
	  */
	 boolean isStop = false;
	/**
	 * A Handler built without a Looper binds to the looper of the thread that constructs the view.
	 */
	protected final Handler mHandler = new Handler();
    protected final Runnable mUpdateSeekBar = new Runnable() {
        @Override
        public void run() {
        	if(isStop)
        		return;
            updateSeekBar();
        }
    };
    // 根据播放状态刷新播放时间和播放按钮，每400毫秒一次
    protected void updateSeekBar() {
    	// Reposts itself after 400 ms in either state, so the loop keeps running while paused
    	// until stopUpdate. Time and titles are refreshed only while playing.
    	if (RingPlayer.getShareRingPlayer().state() == RingPlayer.PLAYING_STATE) {
            setPlayTimer(RingPlayer.getShareRingPlayer().getPlayProgress());
            forrangeplay.setBackgroundResource(R.drawable.xml_btn_guidradio_pause);
            updateTitleInfo();
        } else {
        	forrangeplay.setBackgroundResource(R.drawable.xml_btn_guidradio_play);
        }
        mHandler.postDelayed(mUpdateSeekBar, 400);
    }
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Releasing back collapses to the small window and returns false, so the event is reported
		// as not handled. Key-down and other keys go through default dispatch.
		if ((event.getAction() == KeyEvent.ACTION_UP)
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			MyWindowManager.changeSmallWindow();
		    return false;
		}
		return super.dispatchKeyEvent(event);
	}
}
