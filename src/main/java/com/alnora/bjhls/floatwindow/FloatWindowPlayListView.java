/*
 * A floating-window panel that lists the global point tags and lets the user play, pause and seek
 * one entry at a time, through the shared RingPlayer or, when TTS mode is on, through the TTS
 * service. The constructor registers this view with both players, and their callbacks keep each
 * PointTag's mState and the single "current row" fields (currentPlayViewPos, currentPlaySeekBar,
 * currentPlayProgress, the two time labels) in step. The adapter's getView reapplies that
 * current-row state whenever rows are rebound. A Handler loop re-posts updateSeekBar every 50 ms
 * while mStopUiUpdate is false and playback is running. clearListener undoes the constructor's
 * registrations and releases the MediaPlayer.
 */
package com.alnora.bjhls.floatwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnora.bjhls.MyApp;
import com.alnora.bjhls.R;
import com.alnora.bjhls.data.SpotPlace;
import com.alnora.bjhls.happytour.utils.AudioUtil;
import com.alnora.bjhls.happytour.utils.GenUtil;
import com.alnora.bjhls.happytour.utils.RingPlayer;
import com.alnora.bjhls.image.ImageDownLoader;
import com.alnora.bjhls.image.RoundedImageView;
import com.alnora.bjhls.rangeaudio.PointTag;
import com.alnora.bjhls.service.GlobalParam;
import com.alnora.bjhls.service.TourWebAppInterface;
import com.alnora.bjhls.tts.TtsServcie;

import java.io.File;
import java.util.ArrayList;

public class FloatWindowPlayListView extends LinearLayout 
                                                  implements RingPlayer.OnStateChangedListener ,
                                                  TtsServcie.OnTtsStateChangedListener{
	/**
	 * Seek bars use a 0..100 scale: a player fraction is progress / SEEK_BAR_MAX, so progress 40
	 * becomes 0.4 when passed to startPlayback.
	 */
	protected static final int SEEK_BAR_MAX = 100;
	
	private String TAG= "FloatWindowPlayListView";
	Button btnClose;
	ListView listView;
	protected MediaPlayer mMediaPlayer;
	protected int currentViewPos = -1;
	/**
	 * Index in pointTagList of the row whose player controls are expanded, or -1 for none; getView
	 * expands only the row whose index equals this.
	 */
	protected int currentPlayViewPos = -1;
	/**
	 * Last known progress of the current row on the 0..SEEK_BAR_MAX scale, restored into the seek
	 * bar on rebind and used as the resume point.
	 */
	protected int currentPlayProgress =0;
	protected View currentBtnPlay = null;
	protected SeekBar currentPlaySeekBar = null;
	
	/**
	 * Gate for the polling loop and onSpeakProgress; while true no seek bar or time label is
	 * written. initView, startPlayForPath, onStartOnlinePlay and onSpeakStart clear it;
	 * clearListener and item clicks set it.
	 */
	protected boolean mStopUiUpdate = true;
	
	protected Animation animation_display;
	protected Animation animation_hide;
	TextView tvTimer = null;
	TextView tv_totaltime = null;
	/**
	 * Stored as the play button's view tag; buttonListener parses the tag back to pick the action.
	 */
	protected static final int TAG_PLAY = 1101;
	protected int mFirstVisibleItem=0;
	protected int mVisibleItemCount=6;
	  public int resetCount = 0;
	  
	// play states kept in PointTag.mState: 0 idle, 1 playing, 2 paused, 3 stopped
	 FloatWindowListAdapter adapter = new FloatWindowListAdapter();
	 ArrayList<PointTag> pointTagList = null;
	/**
	 * Inflates the layout into this view and registers with both players before initView builds
	 * the widgets and loads the list.
	 */
	public FloatWindowPlayListView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.float_window_play_list, this);
		
		
		RingPlayer.getShareRingPlayer().addListener(this);
		MyApp.getInstance().getTtsServcie().addListener(this);
		
		initView();
	}
	  public void clearListener(){
		  // Setting the flag first makes any already queued mUpdateSeekBar run do nothing.
		  mStopUiUpdate = true;
			RingPlayer.getShareRingPlayer().removeListener(this);
			MyApp.getInstance().getTtsServcie().removeListener(this);
			mMediaPlayer.release();
	  }
	

	  /**
	   * Takes effect only when the view already carries layout params, which are cast to
	   * WindowManager.LayoutParams; resetCount is cleared either way.
	   */
	  public void changeSize(int x , int y , int w , int h){
		    WindowManager.LayoutParams layParam =   (WindowManager.LayoutParams) this.getLayoutParams();
		    if(layParam != null){
		    	layParam.x =x;
		    	layParam.y = y;
			    layParam.width = w;
			    layParam.height = h;
			    this.setLayoutParams(layParam);
		    }
		    resetCount = 0;
	  }
	
	/**
	 * Checks the flag again when it runs, so a post queued before updates were stopped is dropped;
	 * updateSeekBar re-posts this Runnable, which forms the polling loop.
	 */
	protected final Runnable mUpdateSeekBar = new Runnable() {
        @Override
        public void run() {
            if (!mStopUiUpdate) {
                updateSeekBar();
            }
        }
    };
    
	/**
	 * Created with the Looper of the thread that constructs the view, so posted Runnables run
	 * there.
	 */
	protected final Handler mHandler = new Handler();
	
	/**
	 * One listener instance shared by every row's seek bar; it always acts on the row at
	 * currentPlayViewPos.
	 */
	protected final SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		
		

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			// Resumes from the dragged position (progress 75 gives 0.75), marks the current tag
			// playing and restarts polling.
			RingPlayer.getShareRingPlayer().startPlayback((float) seekBar.getProgress() / SEEK_BAR_MAX);
			setObjectState(currentPlayViewPos, 1);
			 updateSeekBar();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Dragging pauses playback and marks the current tag paused (state 2) so the poll loop
			// does not fight the user's thumb.
			RingPlayer.getShareRingPlayer().pausePlayback();
			setObjectState(currentPlayViewPos , 2);
			mPlayingAnimation = false;
		}

		
		// Dead band in progress units that a drag must cross before its direction is re-evaluated.
		private final int DELTA = 5;

		
		private int mProgress = 0;
		private boolean mPlayingAnimation = false, mForwardAnimation = true;
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags count. The first event records an anchor; later ones move the anchor
			// and set the direction only when they leave the band. From anchor 40, 44 is ignored,
			// 45 sets forward with anchor 45, and 39 then sets backward.
			if(fromUser){
				
				GenUtil.print(TAG, "onProgressChanged = "+progress);
				if( ! mPlayingAnimation ) {
					mForwardAnimation = true;
					mPlayingAnimation = true;
					mProgress = progress;
				}else if( progress >= mProgress + DELTA ) {
					if( ! mForwardAnimation ) {
						mForwardAnimation = true;
					}
					mProgress = progress;
				}else if( progress < mProgress - DELTA ) {
					if( mForwardAnimation ) {
						mForwardAnimation = false;
					}
					mProgress = progress;
				}
			}
		}
	};
    
    /**
     * Creates the MediaPlayer, enables UI updates, loads the show/hide animations and wires the
     * close button and row clicks; reloadData must come last because it needs listView.
     */
    public void initView(){
    	mMediaPlayer= new MediaPlayer();
    	mStopUiUpdate = false;
		animation_display = AnimationUtils.loadAnimation(MyApp.getInstance(),
				R.anim.view_display);
		animation_hide = AnimationUtils
				.loadAnimation(MyApp.getInstance(), R.anim.view_hide);
		btnClose = (Button)findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close button collapses the panel into the small floating window.
				MyWindowManager.changeSmallWindow();
			}
		});
		listView = (ListView) findViewById(R.id.lstPlayList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Tapping the row that is already current is ignored, so it does not restart. Any
				// other row stops polling, resets the old row's seek bar and starts the new row.
				if(view != null && currentPlayViewPos != position){
					
					mStopUiUpdate = true;
					if(currentPlaySeekBar != null){
						currentPlaySeekBar.setProgress(0);
					currentPlaySeekBar = null;
					}
				
					View btnPlay = view.findViewById(R.id.btnPlay);
			    	View main_frame3 = view.findViewById(R.id.main_frame3);
			    	View mtvTimer = view.findViewById(R.id.tvTimer);
			    	// The tapped row's time labels become the targets of updateSeekBar and
			    	// onSpeakProgress.
			    	tv_totaltime=  (TextView) view.findViewById(R.id.tv_totaltime);
			    	tvTimer  = (TextView)mtvTimer;
			    	
			    	
			    	
			    	SeekBar mSeekBar = (SeekBar) view
									.findViewById(R.id.play_seek_bar);
			    	
			    	mSeekBar.setProgress(0);
			    	mediaPlayerInPosition(position  ,  btnPlay, main_frame3, mtvTimer, mSeekBar);
				
				}
				
			}
		});
		reloadData();
    }
    
    /**
     * Detaches the old adapter, then builds a new one over a fresh list from GlobalParam.
     * initParam must run before initPointTagPlayStatus, or it would wipe the current row that the
     * status scan recovers from the players.
     */
    public void reloadData( ){
        
        if (adapter != null){
        listView.setAdapter(null);
        adapter = null;
        }
		adapter = new FloatWindowListAdapter();
		pointTagList = GlobalParam.getInstance().getPointTagList();
		initParam();
		initPointTagPlayStatus();
		adapter.changeList(pointTagList);
		listView.setAdapter(adapter);
    }
    
    /**
     * Clears every current-row reference, so no stale row view is written after a reload or stop.
     */
    private void initParam(){
    	currentViewPos = -1;
    	currentPlayViewPos = -1;
    	currentPlayProgress =0;
    	currentBtnPlay = null;
    	currentPlaySeekBar = null;
    	
    	 mFirstVisibleItem=0;
         mVisibleItemCount=5;
    }
    
    /**
     * In TTS mode a tag matches when its id equals the TTS tour id; otherwise it matches when its
     * audio path equals RingPlayer's current path, ignoring case. A matching tag takes the
     * player's state and becomes the current row, and all others go to 0. If several match, the
     * last one wins. A RingPlayer fraction of 0.379 gives progress 37 after the int cast.
     */
    public void initPointTagPlayStatus(){
	
    	if (pointTagList != null) {
			
        	for(int i = 0;i<pointTagList.size();i++){
        	PointTag pt = pointTagList.get(i);
			if (MyApp.getInstance().getTtsServcie().IsTTSMode()) {

				if (MyApp.getInstance().getTtsServcie().getTourData() != null
						&& pt.getTagId() == MyApp.getInstance().getTtsServcie()
								.getTourData().getTourId()) {

					currentPlayViewPos = i ;
					currentPlayProgress = MyApp.getInstance().getTtsServcie()
							.getPercent();

					pt.mState = MyApp.getInstance().getTtsServcie().getState();

				} else {
					pt.mState = 0;
				}

			} else {

				if (pt.getAudioPath().equalsIgnoreCase(
						RingPlayer.getShareRingPlayer().currentPlayPath)) {
					currentPlayViewPos = i;
					currentPlayProgress = (int) (RingPlayer
							.getShareRingPlayer().playProgress() * SEEK_BAR_MAX);
					pt.mState = RingPlayer.getShareRingPlayer().state();
				} else {
					pt.mState = 0;
				}
			}
        	}
		}
    }
    
    /**
     * Returns null for a null list or an index outside 0..size-1, so callers can pass -1 or stale
     * positions.
     */
    private PointTag getElement(int iIndex) {
		if (pointTagList != null && iIndex >= 0
				&& iIndex < pointTagList.size()) {
			return pointTagList.get(iIndex);
		}
		return null;
	}
    
    /**
     * Sets every tag except excludeIndex to idle; pointTagList must be non-null here.
     */
    public void updateListPlayMode(int excludeIndex) {
		for (int i = 0; i < pointTagList.size(); i++) {
			if (i != excludeIndex) {
				PointTag pt = pointTagList.get(i);
				pt.mState = 0;
			}
		}
	}
    
    /**
     * Collapses every on-screen row whose player frame is visible, including the one at position,
     * with hide animations. It then idles every tag except position; -1 idles them all.
     */
    private void hideOtherPlayView(int position) {
   	 
   	 
        // ListView only holds views for rows on screen, so the child count bounds the loop rather
        // than the list size.
        mVisibleItemCount = listView.getChildCount();
        
    	for(int i=0;i< mVisibleItemCount ;i++){
    		View vw = listView.getChildAt(i);
    		if(vw != null ){
    			
    			View mbtnTitle = vw.findViewById(R.id.btnPlay);
         	   View mtv_ringtime = vw.findViewById(R.id.tvTimer);
         	   View mmain_frame3 = vw.findViewById(R.id.main_frame3);
         	   SeekBar mSeekBar = (SeekBar) mmain_frame3.findViewById(R.id.play_seek_bar);
         	  if(mmain_frame3.getVisibility() == View.VISIBLE){
         		 mbtnTitle.setVisibility(View.GONE);
         		 mmain_frame3.setVisibility(View.GONE);
         		mbtnTitle.startAnimation(animation_hide);
            	mmain_frame3.startAnimation(animation_hide);
            	mSeekBar.setProgress(0);
            	mtv_ringtime.setVisibility(View.VISIBLE);
            	mtv_ringtime.startAnimation(animation_display);
            	mSeekBar.setProgress(0);
         	  }
    		}
    	}
    	if (pointTagList != null) {
			for (int i = 0; i < pointTagList.size(); i++) {
				if (i != position) {
					PointTag pt = pointTagList.get(i);
					pt.mState = 0;
				}
			}
		}
    	
   }

    
    /**
     * Makes the tapped tag current and playing, collapses every other row, re-expands this row
     * with animations, then hands off to playClickEvent to start or toggle playback.
     */
    private void mediaPlayerInPosition(int position  ,View btnPlay, View mainFrame3 , View tv_ringtime , SeekBar seekBar){
    	PointTag pt = getElement(position);
    	
    	if(pt != null){
    	pt.mState = 1;
    	currentPlayProgress = 0;
    	currentPlayViewPos = position;
    	 currentPlaySeekBar = seekBar;
    	currentPlaySeekBar.setProgress(0);
    	currentBtnPlay = btnPlay;
    
    	
    	hideOtherPlayView(position);
    	
    	updateListPlayMode(position);
    	
    	
    	btnPlay.startAnimation(animation_display);
    	mainFrame3.startAnimation(animation_display);
    	
    	tv_ringtime.setVisibility(View.GONE);
    	tv_ringtime.startAnimation(animation_hide);
    	btnPlay.setVisibility(View.VISIBLE);
    	mainFrame3.setVisibility(View.VISIBLE);
    	
    	if (btnPlay != null && mainFrame3 != null) {

    		playClickEvent(position , btnPlay);
    	}
    	}
    }
    
    /**
     * Needs a SpotPlace for the tag's id, and does nothing without one. In TTS mode it toggles
     * pause and resume if the spot is the tour already loaded, and otherwise pauses any speech and
     * starts this spot. Outside TTS mode it toggles RingPlayer if that player already holds this
     * spot's audio path, and otherwise starts the spot through the TTS service. btn_play shows
     * while paused and btn_pause while playing.
     */
    private void playClickEvent(int position , View btn_play){
    	
    	PointTag pt = getElement(position);
    	
    	if(pt != null){
    		
    	
    		SpotPlace curSpotPlace = GlobalParam.getInstance().getSpotPlaceForId(pt.getTagId());
    		if(curSpotPlace != null){
    	if (MyApp.getInstance().getTtsServcie().IsTTSMode()) {

			if (MyApp.getInstance().getTtsServcie().getTourData() != null
					&& MyApp.getInstance().getTtsServcie().getTourData()
							.getTourId() == curSpotPlace.getFoldername()) {

				if (MyApp.getInstance().getTtsServcie().getState() == TtsServcie.PLAYING_STATE) {

					setObjectState(position,
							2);
					btn_play
							.setBackgroundResource(R.drawable.btn_play);
					MyApp.getInstance().getTtsServcie().pauseSpeak();
				} else {
					btn_play
							.setBackgroundResource(R.drawable.btn_pause);
					// Resumes speech at the saved progress as a fraction, e.g. 30 gives 0.3.
					MyApp.getInstance()
							.getTtsServcie().resumeSpeak(
									(float) currentPlayProgress
											/ SEEK_BAR_MAX);
				}
			} else {
				if (MyApp.getInstance().getTtsServcie().getState() == TtsServcie.PLAYING_STATE) {

					MyApp.getInstance().getTtsServcie()
							.pauseSpeak();

				}
				btn_play
						.setBackgroundResource(R.drawable.btn_pause);
			
				// A different tour starts at the percentage reported by TourWebAppInterface, not
				// at this row's saved progress.
				MyApp.getInstance()
				.getTtsServcie().chooseStartPlay(
						curSpotPlace, TourWebAppInterface.getPercentage() , 0);
			}
		} else {
			if (curSpotPlace != null
					&& RingPlayer
							.getShareRingPlayer().currentPlayPath
							.equalsIgnoreCase(curSpotPlace
									.getSpotAudioPath())) {
				
				if(RingPlayer.getShareRingPlayer().state() == RingPlayer.PLAYING_STATE){
					btn_play.setBackgroundResource(R.drawable.btn_play);
				
					setObjectState(position,2);
					// Saves the bar position before pausing, so a later tap resumes there: 62
					// gives 0.62 in startPlayback.
					currentPlayProgress =currentPlaySeekBar.getProgress();
					RingPlayer.getShareRingPlayer().pausePlayback();
				}else{
					
					btn_play.setBackgroundResource(R.drawable.btn_pause);
			
					RingPlayer.getShareRingPlayer().startPlayback(curSpotPlace
							.getSpotAudioPath(), curSpotPlace.getName(), (float) currentPlayProgress /SEEK_BAR_MAX);
			
				}
			
			}else{
				btn_play
				.setBackgroundResource(R.drawable.btn_pause);
		MyApp.getInstance()
				.getTtsServcie().chooseStartPlay(curSpotPlace , currentPlayProgress, 0);
			}
		}
    		}
    	}
    }
    
    /**
     * Out-of-range positions are ignored through getElement.
     */
    public void setObjectState(int position, int state ){
    	PointTag pt = getElement(position);
    	if(pt != null)
    	pt.mState = state;
    }
    
    /**
     * On key-up, Back switches to the small window and returns false. Other keys and all key-down
     * events go to the default dispatch.
     */
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	
    	boolean bRet ;
    	if((event.getAction() == KeyEvent.ACTION_UP)){
        
    		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
    		bRet=false;
    		
    		MyWindowManager.changeSmallWindow();
    		}else{
    			bRet=super.dispatchKeyEvent(event);
    		}
    	}else{
    		bRet=super.dispatchKeyEvent(event);
    	}
    	return bRet;
	}
    
    /**
     * One tick of the polling loop. In TTS mode the bar is disabled for seeking, mirrors the TTS
     * percent and keeps polling. In RingPlayer mode it polls only while playing, so a pause ends
     * the loop until another updateSeekBar call restarts it.
     */
    protected void updateSeekBar() {
         if(!mStopUiUpdate && currentPlaySeekBar != null  ){
        	 if(MyApp.getInstance().getTtsServcie().IsTTSMode()){
        		currentPlaySeekBar.setEnabled(false);
        		 currentPlayProgress = MyApp.getInstance().getTtsServcie().getPercent();
        		 if(tv_totaltime != null){
   	        	 tv_totaltime.setText(MyApp.getInstance().getTtsServcie().getDisplayPlayTimer());
   	         }
        	 currentPlaySeekBar.setProgress(MyApp.getInstance().getTtsServcie().getPercent());
        	 mHandler.postDelayed(mUpdateSeekBar, 50L);
         }else {
        	 currentPlaySeekBar.setEnabled(true);
        	 
        	 if (RingPlayer.getShareRingPlayer().state() == RingPlayer.PLAYING_STATE) {
					// Records the bar's value before the new position is applied, so
					// currentPlayProgress trails the player by one tick.
					currentPlayProgress = currentPlaySeekBar.getProgress();
					 
					 if(tv_totaltime != null){
			        	 tv_totaltime.setText(RingPlayer.getShareRingPlayer().getPlayProgress());
			         }
					float playRate = RingPlayer.getShareRingPlayer().playProgress();
					// Fraction to bar units with truncation: 0.456 gives 45.
					int progress = (int) (playRate * SEEK_BAR_MAX);
					
					currentPlaySeekBar.setProgress(progress);
					mHandler.postDelayed(mUpdateSeekBar, 50L);
			 }
         }
         }
        
   }
    
    
    /**
     * Returns -1 when the position has no tag.
     */
    public int getObjectState(int position){
    	int iState = -1;
    	PointTag pt = getElement(position);
    	if(pt != null)
    	iState = pt.mState;
    	return iState;
    }
    
    /**
     * Returns an empty string when the position has no tag.
     */
    public String getObjectSavePath(int position){
    	String sPath = "";
    	PointTag pt = getElement(position);
    	if(pt != null)
    	sPath = pt.getAudioPath();
    	return sPath;
    }
    
    /**
     * Handles the expanded row's play button. Unlike a row tap, it only repoints the current-row
     * fields and toggles playback, without collapsing other rows or resetting states.
     */
    protected void playerClick(int position , View btnPlay, View mainFrame3,SeekBar seekBar) {
    
    	if(btnPlay != null && mainFrame3 != null ){
    		currentBtnPlay = btnPlay;
    		currentPlayViewPos = position;
    		currentPlaySeekBar = seekBar;
    	
    		playClickEvent(position , btnPlay);
    	}
    }
   
	
	
	/**
	 * Binds each PointTag to a row view and writes scroll positions into the outer fields when
	 * used as a scroll listener.
	 */
	public class FloatWindowListAdapter extends BaseAdapter implements
			AbsListView.OnScrollListener {

		ArrayList<PointTag> tagList = null;
		final LayoutInflater inflater = LayoutInflater.from(MyApp
				.getInstance());

		public void changeList(ArrayList<PointTag> list) {
			// The list must be non-null, since its size is logged.
			GenUtil.print(TAG, "changeList " + list.size());
			tagList = list;
			notifyDataSetChanged();
		}





		@Override
		public int getCount() {
			return (tagList == null) ? 0 : tagList.size();
		}

		@Override
		public Object getItem(int position) {
			// Reads from the outer pointTagList; reloadData hands that same list to changeList, so
			// both agree.
			return getElement(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
		        int visibleItemCount, int totalItemCount) {
			mFirstVisibleItem = firstVisibleItem;
			mVisibleItemCount=visibleItemCount;
		  
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
			 
			

	}

		/**
		 * Reuses recycled rows through ViewHolder. The icon comes from the image cache when its
		 * file exists, and a default drawable otherwise. The current row is expanded and the outer
		 * fields are pointed at its views; every other row is collapsed and its bar zeroed,
		 * because a recycled view may still show another row's expanded player.
		 */
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.float_window_play_list_item,
						null);
				viewHolder.tvName = (TextView)convertView.findViewById(R.id.tvName);
				viewHolder.tvTimer =  (TextView)convertView.findViewById(R.id.tvTimer);
				viewHolder.tv_totaltime = (TextView)convertView.findViewById(R.id.tv_totaltime);
				viewHolder.imgTitle  = (RoundedImageView)convertView.findViewById(R.id.imgTitle);
				viewHolder.btnPlay = (Button) convertView.findViewById(R.id.btnPlay);
				viewHolder.play_seek_bar = (SeekBar) convertView.findViewById(R.id.play_seek_bar);	
			
				viewHolder.main_frame3 = (RelativeLayout) convertView.findViewById(R.id.main_frame3);
				viewHolder.btnPlay.setTag(TAG_PLAY);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			 
			 
			
			 
			 PointTag pt = getElement(pos);
			 if(pt != null){
			 SpotPlace mSpotPlace = GlobalParam.getInstance().getSpotPlaceForId(pt.getTagId());
			 if(mSpotPlace != null){
	        	String iconPath = mSpotPlace.getSpotIconPath();

	        	Bitmap bmp = null;
	    		ImageDownLoader mImageDownLoader = ImageDownLoader
	    				.getShareImageDownLoader();
	    		File file = new File(iconPath);
	    		if (file.exists()) {
	    			bmp = mImageDownLoader.showCacheBitmap(iconPath);
	    		} else {
	    			bmp = BitmapFactory.decodeResource(getResources(),
	    					R.drawable.list_icon_mp3);
	    		}
	    		viewHolder.imgTitle.setImageBitmap(bmp);
			 }
			 viewHolder.tvName.setText(pt.getPlayName());
			 // A fresh listener on each bind captures this position, so a recycled button acts on
			 // the row it now shows.
			 viewHolder.btnPlay.setOnClickListener(new buttonListener(viewHolder , pos));
			 viewHolder.play_seek_bar.setOnSeekBarChangeListener(mSeekBarChangeListener);
			 
			 String strInfo = "";
	     
	        if(MyApp.getInstance().getTtsServcie().IsTTSMode())
	        	strInfo =  AudioUtil.getDurationFormat(pt.getPlaySumTimer());
	        else  {
	        	// A duration below 1 counts as unknown; it is read once from the file and cached
	        	// on the tag.
	        	if(pt.iDuration < 1)
	        		pt.iDuration = AudioUtil.getAudioDuration(pt.getAudioPath());
	        	strInfo = AudioUtil.getDurationFormat(pt.iDuration);
	        }
	        
	        viewHolder.tvTimer.setText(strInfo);
	        
	        viewHolder.tv_totaltime.setText("00:00");
				
			 if(currentPlayViewPos == pos){
				 viewHolder.main_frame3.setVisibility(View.VISIBLE);
				 viewHolder.btnPlay.setVisibility(View.VISIBLE);
				 viewHolder.tvTimer.setVisibility(View.GONE);
				
				 if(pt.mState == 1){
					 viewHolder.btnPlay.setBackgroundResource(R.drawable.btn_pause);
				 }else{
					 viewHolder.btnPlay.setBackgroundResource(R.drawable.btn_play);
				 }
				 // The current row's view may be a different recycled view after each bind, so the
				 // outer references are refreshed here.
				 tv_totaltime =viewHolder.tv_totaltime;
				 tvTimer = viewHolder.tvTimer;
				 viewHolder.play_seek_bar.setProgress(currentPlayProgress);
				 currentPlaySeekBar = viewHolder.play_seek_bar;
				 currentBtnPlay = viewHolder.btnPlay;
				 
				 // State 1 is playing. When RingPlayer is not playing, the row's file is loaded;
				 // when it is, polling resumes so the bar tracks live progress.
				 if (RingPlayer.getShareRingPlayer().state() != 1) {
						RingPlayer.getShareRingPlayer().setPlayFile(pt.getAudioPath());
					} else{
						 updateSeekBar();
					}
			 }else{
				 
				 viewHolder.play_seek_bar.setProgress(0);
				 viewHolder.main_frame3.setVisibility(View.GONE);
				 viewHolder.btnPlay.setVisibility(View.GONE);
				 viewHolder.tvTimer.setVisibility(View.VISIBLE);
			 }
			 }
			return convertView;
		}
		
		
		/**
		 * Caches a row's child views so getView does not call findViewById again on recycled rows.
		 */
		public class ViewHolder {
			public RoundedImageView imgTitle;
			public TextView tvName;
			public TextView tvTimer;
			public Button btnPlay;
			public SeekBar play_seek_bar ;
			public ImageView itempic;
			public RelativeLayout main_frame3;
			public TextView tv_totaltime;
		}
		
		/**
		 * Captures the holder and position of the row it was bound to. On click it parses the
		 * button's tag back to an int, and for TAG_PLAY aims the time labels at this row before
		 * calling playerClick.
		 */
		class buttonListener implements OnClickListener {
			private ViewHolder viewHolder;
			private int position;
			
			public buttonListener(ViewHolder vh ,int pos) {
				
				viewHolder = vh;
				position = pos ;
			}
			
			@Override
			public void onClick(View view) {
				int tag = Integer.valueOf(view.getTag().toString());
				
				GenUtil.print(TAG, "tag = "+tag);
				switch (tag) {

				case TAG_PLAY:
					tvTimer = viewHolder.tvTimer;
					 tv_totaltime = viewHolder.tv_totaltime;
					playerClick(position ,viewHolder.btnPlay , viewHolder.main_frame3 , viewHolder.play_seek_bar);
					break;
				
				}
			}
		}
			 

		

	}

	@Override
	public void onStateChanged(int state) {
	}

	@Override
	public void onError(int error) {
		
	}





	@Override
	public void onPauseEvent(String url, float percentage) {
		
	}
	
	/**
	 * Finds the first tag belonging to the current TTS tour and marks it stopped (3). Its total
	 * play time is stored and saved only the first time, since the stop flag latches.
	 */
	public void setTtsPlaySumTimer( int sumTimer ){
		if (pointTagList != null) {
		 for(int i = 0;i<pointTagList.size();i++){
			 PointTag pt = pointTagList.get(i);
			if (MyApp.getInstance().getTtsServcie().getTourData() != null
					&& pt.getTagId() == MyApp.getInstance().getTtsServcie()
							.getTourData().getTourId()) {
				pt.mState = 3;
				if(!pt.isStopSumTimer()){
					pt.setPlaySumTimer(sumTimer);
					pt.setStopSumTimer(true);
					GlobalParam.getInstance().SaveObjectData();
				}
				break;
			}
		 }
		}
	}
	
	

	


	/**
	 * Marks the first tag with this path, ignoring case, as playing and restarts polling; other
	 * tags are left as they are.
	 */
	public void startPlayForPath(String url) {
		if (pointTagList != null) {
	
			
			
			for (int i = 0; i < pointTagList.size(); i++) {

				PointTag pt = pointTagList.get(i);
				if (pt.getAudioPath().equalsIgnoreCase(url)) {
					pt.mState = 1;
					
					 mStopUiUpdate = false;
					 updateSeekBar();
					break;
				}
			}
		}
	
	}

	/**
	 * Marks only the first tag with this path, ignoring case, as idle.
	 */
	public void stopPlayForPath(String url) {
		if (pointTagList != null) {
			
			
			for (int i = 0; i < pointTagList.size(); i++) {
				PointTag pt = pointTagList.get(i);
				if (pt.getAudioPath().equalsIgnoreCase(url)) {

					pt.mState = 0;
					break;
				}
			}
		}
	}

	/**
	 * Re-reads play states from the players and redraws the rows, so getView re-expands the
	 * current one, then restarts polling.
	 */
	@Override
	public void onStartOnlinePlay(String url) {
		initPointTagPlayStatus();
		if(adapter != null){
		adapter.notifyDataSetChanged();
		
		}
	
			 mStopUiUpdate = false;
			 updateSeekBar();

	}

	@Override
	public void onSpeakPause() {
		
	}

	@Override
	public void onSpeakResumed() {
		
	}

	/**
	 * The TTS service pushes progress here, and it is applied only while updates are enabled and a
	 * current bar exists. Both the total and the elapsed labels are refreshed.
	 */
	@Override
	public void onSpeakProgress(int percent) {
	

		if (!mStopUiUpdate && currentPlaySeekBar != null) {
			
			currentPlaySeekBar.setProgress(percent);
			this.currentPlayProgress = percent;
			
			if(tvTimer!= null){
	        	 tvTimer.setText(MyApp.getInstance().getTtsServcie().getDisplaySumPlayTimer());
	         }
	         
	         if(tv_totaltime != null){
	        	 tv_totaltime.setText(MyApp.getInstance().getTtsServcie().getDisplayPlayTimer());
	         }
		}
	}

	/**
	 * Runs only outside TTS mode. It idles the tag whose path finished, collapses all rows and
	 * clears the current-row state.
	 */
	@Override
	public void onOnlinePlayStop() {
		if(!MyApp.getInstance().getTtsServcie().IsTTSMode()){
			stopPlayForPath(RingPlayer.getShareRingPlayer().currentPlayPath);
			
			hideOtherPlayView(-1);
			

	    	currentPlayProgress = 0;
			if(currentPlaySeekBar != null)
				currentPlaySeekBar.setProgress(0);
			initParam();
		}
		
	}

	/**
	 * Records the tour's total play time, which marks its tag 3. stopPlayForPath then idles the
	 * list tag with the same audio path, and finally every row is collapsed and the current-row
	 * fields are cleared.
	 */
	@Override
	public void onSpeakStop() {
		setTtsPlaySumTimer(MyApp.getInstance().getTtsServcie().getCurrentPlayTimer() );
				 currentPlayProgress = 0;
				 if(currentPlaySeekBar != null)
					currentPlaySeekBar.setProgress(0);
				
				 PointTag pt = GlobalParam.getInstance().getPointTag(MyApp.getInstance().getTtsServcie()
							.getTourData().getTourId());
				 
				 if(pt != null){
					 stopPlayForPath(pt.getAudioPath());
				 }
							
				 hideOtherPlayView(-1);
				 initParam();
		
	}

	/**
	 * Same resync as onStartOnlinePlay, for the start of TTS playback.
	 */
	@Override
	public void onSpeakStart() {
		initPointTagPlayStatus();
		if(adapter != null){
		adapter.notifyDataSetChanged();
		}
		
		 
		 mStopUiUpdate = false;
		 updateSeekBar();
	}
}
