/*
 * Static manager for the app's overlay windows: a small floating playback indicator, a larger
 * play-list panel and a count badge. All three are added through one lazily fetched WindowManager
 * using TYPE_PHONE params. The switch calls add one window and then remove the other, catching and
 * logging failures, and each removal nulls the reference so that isWindowShowing reflects which
 * views are held. The big panel's height comes from GlobalParam's point-tag count, capped at four
 * rows, both when it is added and when changeBigWindows resizes it. loadDropzone links playback to
 * the UI by showing the small window when tags exist and toggling its speaker animation with the
 * RingPlayer state.
 */
package com.alnora.bjhls.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnora.bjhls.MyApp;
import com.alnora.bjhls.R;
import com.alnora.bjhls.data.SpotPlace;
import com.alnora.bjhls.happytour.utils.GenUtil;
import com.alnora.bjhls.happytour.utils.RingPlayer;
import com.alnora.bjhls.service.GlobalParam;

import java.util.ArrayList;

/**
 * 浮动窗口管理器。管理音频播放的浮动窗口。
 *
 */
public class MyWindowManager {

	/**
	 * 小悬浮窗View的实例
	 */
	private static FloatWindowSmallView smallWindow;
	/**
	 * Count badge window, non-null while added. It is cleared together with size in
	 * removeSizeWindow.
	 */
	private static FloatWindowRangeSize rangeSizeWindow;
	/**
	 * 大悬浮窗View的实例
	 */
	public static FloatWindowPlayListView bigWindow;

	/**
	 * 小悬浮窗View的参数
	 */
	private static LayoutParams smallWindowParams;

	/**
	 * 大悬浮窗View的参数
	 */
	private static LayoutParams bigWindowParams;
    /**
     * TextView inside rangeSizeWindow. updatesize treats null as meaning the badge has not been
     * added.
     */
    static TextView size;
	/**
	 * 用于控制在屏幕上添加或移除悬浮窗
	 */
	private static WindowManager mWindowManager;
	private static LayoutParams sizeWindowParams;
    
	private static String TAG = "MyWindowManager";
	
	static ArrayList<SpotPlace> places_playlist = new ArrayList<SpotPlace>();
	static ArrayList<SpotPlace> placesall = new ArrayList<SpotPlace>();
	
	/**
	 * 根据播放点数量更新大悬浮窗的位置和大小，并重新加载数据
	 */
	public static void changeBigWindows() {
		if(bigWindow != null){//更新列表高度。
			// The panel sits 15 dp from each side and is vertically centred.
			WindowManager windowManager = getWindowManager();
			int screenWidth = windowManager.getDefaultDisplay().getWidth();
			int screenHeight = windowManager.getDefaultDisplay().getHeight();
			int w = DensityUtil.dip2px(MyApp.getInstance() , 15);
			int marginHeight = DensityUtil.dip2px(MyApp.getInstance() , 20);
			int titleHeigth = DensityUtil.dip2px(MyApp.getInstance(), 40);
			int itemHeigth = DensityUtil.dip2px(MyApp.getInstance(), 70);
			
			// Example: if dip2px returned 80 for the title, 40 for the margin and 140 per item,
			// the cap is 80+40+5+560=685. With 2 tags the height is 405 and y is
			// (screenHeight-405)/2. With zero tags only title+margin+5 remains.
			int maxHeight = titleHeigth + marginHeight + 5 + itemHeigth * 4 ;
			int currentHeight = titleHeigth + marginHeight + 5 + itemHeigth * GlobalParam.getInstance().pointTagList.size();
			if(currentHeight > maxHeight){
				currentHeight = maxHeight;
			}
			GenUtil.print(TAG, "titleHeigth " + titleHeigth + " itemHeigth " + itemHeigth + " maxHeight " + maxHeight + " currentHeight " + currentHeight);
			
			bigWindow.changeSize(w ,(screenHeight - currentHeight) / 2, screenWidth- w - w , currentHeight);
			// Size and position are changed first, then reloadData refreshes the panel's contents.
			bigWindow.reloadData();
		}
	}
	public static void loadDropzone() {
		// Returns at once whenever FloatWindowService.isHome() is true.
		if(FloatWindowService.isHome()){
			return;
		}
		// The small window is added only when neither window is held and at least one point tag
		// exists. changeSmallWindow also removes any big window.
		if(!isWindowShowing() && GlobalParam.getInstance().pointTagList.size() > 0 ){
			GenUtil.print(TAG , "loadDropzone changeSmallWindow " + isWindowShowing() );
			changeSmallWindow();
		}
		// smallWindow is null here if adding it failed.
		if(smallWindow != null){
			if(RingPlayer.getShareRingPlayer().state() == RingPlayer.PLAYING_STATE){
				Interpretationopen();
			}else{
				Interpretationclose();
			}
		}
		if(bigWindow != null){
		}
		
	}

	/**
	 * sizewindow
	 */
	public static boolean issizeShowing() {
        return rangeSizeWindow != null;
      
    }
	public static void removeSizeWindow() {
        // A failed removeView is only logged. Both fields are reset either way, so the next
        // addSizeWindow builds a fresh view.
        if (rangeSizeWindow != null) {
            try {
				getWindowManager().removeView(rangeSizeWindow);
			} catch (Exception e) {
				e.printStackTrace();
			}
            rangeSizeWindow = null;
            size = null;
        }
    }
	public static void addSizeWindow() {
		Context context = MyApp.getInstance().getApplicationContext();
		
		if (rangeSizeWindow == null) {
			rangeSizeWindow = new FloatWindowRangeSize(context);
			rangeSizeWindow.setHapticFeedbackEnabled(true);
			
			// The params are built once and reused, because removeSizeWindow does not clear them.
			if (sizeWindowParams == null) {
				sizeWindowParams = new LayoutParams();
				sizeWindowParams.type = LayoutParams.TYPE_PHONE;
				sizeWindowParams.format = PixelFormat.RGBA_8888;
				sizeWindowParams.flags =
		                LayoutParams.FLAG_NOT_FOCUSABLE
		                | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				sizeWindowParams.x = 20;
				sizeWindowParams.y = 320;
				sizeWindowParams.type = LayoutParams.TYPE_PHONE;
				sizeWindowParams.format = PixelFormat.RGBA_8888;
				sizeWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				sizeWindowParams.width = FloatWindowRangeSize.viewWidth;
				sizeWindowParams.height = FloatWindowRangeSize.viewHeight;
				
			}
			
			size=(TextView)rangeSizeWindow.findViewById(R.id.size);
		}
		// addView runs on every call, so callers must make sure the badge is not already on
		// screen.
		getWindowManager().addView(rangeSizeWindow, sizeWindowParams);
	}
	public static void updatesize() {
		
		// A null size means the badge is not on screen, so it is added before its text is set.
		if(size==null){
			addSizeWindow();
		}
		size.setText(""+places_playlist.size());
		
		size.setText(""+MyApp.getInstance().pointTagList.size());
	}

	/**
	 * 创建播放任务浮动窗口界面
	 */
	public static void addSmallWindow() {
		Context context = MyApp.getInstance().getApplicationContext();
		WindowManager windowManager = getWindowManager();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		if (smallWindow == null) {
			
			smallWindow = new FloatWindowSmallView(context);
			smallWindow.setHapticFeedbackEnabled(true);
			// Built once. Example: with a 1080x1920 screen and a view width of 120, x=950 and
			// y=640.
			if (smallWindowParams == null) {
				smallWindowParams = new LayoutParams();
				smallWindowParams.type = LayoutParams.TYPE_PHONE;
				smallWindowParams.format = PixelFormat.RGBA_8888;
				smallWindowParams.flags =
                 LayoutParams.FLAG_NOT_FOCUSABLE
                 | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				smallWindowParams.width = FloatWindowSmallView.viewWidth;
				smallWindowParams.height = FloatWindowSmallView.viewHeight;
				smallWindowParams.x = screenWidth - smallWindowParams.width - 10;
				smallWindowParams.y = (screenHeight) / 3;
				GenUtil.print(TAG, "smallWindowParams.x " + smallWindowParams.x + " smallWindowParams.y " + smallWindowParams.y );
			}
		    smallWindow.setParams(smallWindowParams);
		    // The icon that Interpretationopen and Interpretationclose animate.
		    percentView=(ImageView)smallWindow.findViewById(R.id.perce);
		    
		}

		// Also runs when smallWindow already existed, so callers must make sure it is not attached
		// yet.
		windowManager.addView(smallWindow, smallWindowParams);
		Interpretationopen();
	}
	 

	/**
	 * 将播放任务浮动窗口切换至小窗口。
	 */
	public static void changeSmallWindow() {
		try {
			// Adding comes first. If it throws, the big window stays, and smallWindow is nulled so
			// the next attempt creates a new view.
			addSmallWindow();
			removeBigWindow();
		} catch (Exception e) {
			e.printStackTrace();
			smallWindow = null; // 没能加上, 下次再试
		}
	}

	/**
	 * 将播放任务浮动窗口切换至大窗口。
	 */
	public static void changeBigWindow() {
		try {
			// If adding throws, the small window is left in place.
			addBigWindow();
			removeSmallWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将播放任务浮动窗口从屏幕上移除
	 */
	public static void removeSmallWindow() {
		if (smallWindow != null) {
			try {
				WindowManager windowManager = getWindowManager();
				windowManager.removeView(smallWindow);
			} catch (Exception e) {
				e.printStackTrace();
			}
			smallWindow = null;
		}
	}

	/**
	 * 在屏幕播放大型浮动窗口
	 */
	public static void addBigWindow() {
		Context context = MyApp.getInstance().getApplicationContext();
		WindowManager windowManager = getWindowManager();
		// An existing view is reused, and only its params are recomputed.
		if (bigWindow == null) {
			bigWindow = new FloatWindowPlayListView(context);
		}
		windowManager.addView(bigWindow, getBigWindowParams());
	}

	//获取播放列表悬浮窗的布局参数。根据播放点数量决定列表高度。
	public static LayoutParams getBigWindowParams() {
		WindowManager windowManager = getWindowManager();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		// A new LayoutParams replaces bigWindowParams on every call. Its flags stay at the
		// default, so unlike the small window this window can take focus.
		bigWindowParams = new LayoutParams();
		int w = DensityUtil.dip2px(MyApp.getInstance() , 15);
		int marginHeight = DensityUtil.dip2px(MyApp.getInstance() , 20);
		int titleHeigth = DensityUtil.dip2px(MyApp.getInstance(), 40);
		int itemHeigth = DensityUtil.dip2px(MyApp.getInstance(), 70);
		
		// The same height formula as changeBigWindows, capped at four rows.
		int maxHeight = titleHeigth + marginHeight + 5 + itemHeigth * 4 ;
		int currentHeight = titleHeigth + marginHeight + 5 + itemHeigth * GlobalParam.getInstance().pointTagList.size();
		if(currentHeight > maxHeight){
			currentHeight = maxHeight;
		}
		GenUtil.print(TAG, "titleHeigth " + titleHeigth + " itemHeigth " + itemHeigth + " maxHeight " + maxHeight + " currentHeight " + currentHeight);
		
		bigWindowParams.x = w;
		bigWindowParams.y = (screenHeight - currentHeight) / 2;
		bigWindowParams.type = LayoutParams.TYPE_PHONE;
		bigWindowParams.format = PixelFormat.RGBA_8888;
		bigWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
		bigWindowParams.width = screenWidth- w - w;
		bigWindowParams.height = currentHeight;
		return bigWindowParams;
	}
	
	/**
	 * 将大型浮动窗口从屏幕上移除。
	 */
	public static void removeBigWindow() {
		if (bigWindow != null) {
			// Listeners are cleared before the view is detached, and the reference is dropped even
			// if removal fails.
			bigWindow.clearListener();
			try {
				WindowManager windowManager = getWindowManager();
				windowManager.removeView(bigWindow);
			} catch (Exception e) {
				e.printStackTrace();
			}
			bigWindow = null;
		}
	}

	public static void changeSizeWindow() {
		
		
		
	}
	
	/**
	 * 将悬浮窗从屏幕上移除。
	 */
	public static void removeAllWindow() {
		GenUtil.print(TAG , "removeAllWindow...");
		try {
			// The small window is removed first, then the big one.
			removeSmallWindow();
			removeBigWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public static void changeBigWindowInfo() {
		if(bigWindow != null){
			
		}
	}


	    static ImageView percentView;
	
	public static void Interpretationopen() {
		// The view's image is swapped for the animation resource, and its drawable is cast to
		// AnimationDrawable and started. It is kept in animationDrawable so Interpretationclose
		// can stop it.
		if (percentView != null) {
			percentView.setImageResource(R.anim.interpretationanimal);
			percentView.setScaleType(ImageView.ScaleType.FIT_XY);
			animationDrawable = (AnimationDrawable) percentView.getDrawable();
			animationDrawable.start();
		}
	}

	static AnimationDrawable animationDrawable;
	public static void Interpretationclose() {
		// The animation stops first, then the static voice_3 image replaces it.
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
		if (percentView != null) {
			percentView.setImageResource(R.drawable.voice_3);
			percentView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}
	

	/**
	 * 是否有浮动窗口正在显示。
	 * 
	 * @return 有浮动窗口显示时返回true，没有的时候返回false。
	 */
	public static boolean isWindowShowing() {
		// Checks only the held references, not whether the views are actually attached.
		return smallWindow != null || bigWindow != null;
	}

	/**
	 * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
	 * 
	 * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
	 */
	private static WindowManager getWindowManager() {
		// Fetched once from the application context and cached for every later add and remove.
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) MyApp.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}
}
