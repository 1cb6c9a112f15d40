/*
 * Drives spoken guide playback for a tour item, choosing between a recorded audio file played by
 * RingPlayer and text synthesized by the iFlytek SpeechSynthesizer with a cloud or local engine. A
 * request usually enters through chooseStartPlay, which stores the item in mTourData and calls
 * startTrueVoicePlay. Text goes into playText and TtsSound is started; when onTtsSoundPlayStop
 * fires, startSpeakEvent hands playText to the synthesizer with mTtsListener. That listener tracks
 * progress through setPercent and, on completion, either chains the item's recording or ends with
 * onSpeakStopEvent. The shared GlobalParam.playLock records the phase: 4 while a broadcast is
 * being set up, 1 when speaking starts, 2 when paused, and 0 when released, normally by the
 * 5-second reset after a stop.
 */
package com.alnora.bjhls.tts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.alnora.bjhls.ApkXFInstaller;
import com.alnora.bjhls.MyApp;
import com.alnora.bjhls.NewGuidMapActivity_SdkMapNew;
import com.alnora.bjhls.PreferencesUtils;
import com.alnora.bjhls.data.CityObject;
import com.alnora.bjhls.data.ITourData;
import com.alnora.bjhls.data.SceneObject;
import com.alnora.bjhls.data.SceneTipObject;
import com.alnora.bjhls.happytour.utils.AudioUtil;
import com.alnora.bjhls.happytour.utils.DefinitionAdv;
import com.alnora.bjhls.happytour.utils.RingPlayer;
import com.alnora.bjhls.service.GeoCoordinate;
import com.alnora.bjhls.service.GlobalParam;
import com.alnora.bjhls.trace.TracePointFilter;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TtsServcie implements TtsSound.OnTtsSoundChangedListener {
	public static final int IDLE_STATE = 0;
	public static final int PLAYING_STATE = 1;
	public static final int PLAYING_PAUSED_STATE = 2;
	public static final  int PLAYING_STOP_STATE = 3;
	public final static String TTSErrorAction = "TTSErrorAction";
	/**
	 * speakPlayError broadcasts an Intent built from this same string.
	 */
	public final static String TTSErrorQuitAction = "TTSErrorQuitAction";
	/**
	 * Engine choice written by the start methods and read by setParam; being static it is shared
	 * by every instance and keeps the last value, which setParam may switch from "local" to
	 * "cloud".
	 */
	private static String mEngineType = "local";
	/**
	 * Starts true and is set to false by speakPlayError.
	 */
	public static boolean ttsStatus = true;
	/**
	 * Within this class it is only logged and reset to 0 in speakPlayError.
	 */
	static int errorNum = 0;
	/**
	 * Cloud voice names used by setParam: enVoicer when GlobalParam.getAppVersionCode() is 1,
	 * voicer otherwise.
	 */
	public static String voicer = "xiaoyan";
	public static String enVoicer = "henry";
	/**
	 * Moves to PLAYING_STATE through onSpeakStartEvent or a successful startSpeakEvent, to
	 * PLAYING_PAUSED_STATE through onSpeakPauseEvent, and to PLAYING_STOP_STATE through
	 * onSpeakStopEvent or the delayed reset; appRestartConfig puts it back to IDLE_STATE.
	 */
	private int mState = IDLE_STATE;
	// 语音合成对象
	private SpeechSynthesizer mSpeechSynthesizer = null;
	/**
	 * Plays the cue that precedes synthesis; it is created in the constructor, so it is non-null
	 * once construction ends.
	 */
	private TtsSound mTtsSound = null;
	private int currentPlayType = 3;// 语音播报方式 1离线语音 2真人语音 3在线语音
	private int playMode = 0;// 播放方式 0手动 1自动播放
	/**
	 * Creation listener passed to createSynthesizer; it ignores the init result code.
	 */
	public InitListener mTtsInitListener = new InitListener() {

		public void onInit(int code) {
		}
	};
	/**
	 * Item being broadcast: set by chooseStartPlay, cleared by the delayed reset and by
	 * startTrueVoicePlayByText, and read by onCompleted to decide whether a recording follows the
	 * spoken text.
	 */
	private ITourData mTourData = null;
	/**
	 * Text handed to the synthesizer by startSpeakEvent; filled by the startSpeak overloads and by
	 * the direction lookup in the startTrueVoicePlay methods.
	 */
	private String playText = "";
	int percent = 0;

	/**
	 * Wall-clock start in ms that setPercent measures elapsed time from; set in onSpeakBegin and
	 * back-dated by resetStartTime on resume.
	 */
	long startPlayTimer = 0l;
	/**
	 * Estimated total and elapsed speaking time in seconds, plus the count of total-time
	 * refreshes; initPlayTimer zeroes all of them.
	 */
	public int playSumTimer = 0;
	public int currentPlayTimer = 0;
	public int analysisNum = 0;

	/**
	 * changePlayMode runs while mState is still IDLE_STATE, so it does not reach stopSpeak, which
	 * needs mTtsSound created on the next line.
	 */
	public TtsServcie() {
		changePlayMode();
		mTtsSound = new TtsSound(this);
	}
	
	
	/**
	 * Reports whether a synthesizer exists without creating one, unlike getSpeechSynthesizer.
	 */
	public synchronized boolean speechIsInit(){
		return (mSpeechSynthesizer != null) ;
	}
	
	/**
	 * Lazily creates the synthesizer with the application context, so a synthesizer discarded by
	 * SpeechDestroy or onEvent is rebuilt on next use.
	 */
	public synchronized SpeechSynthesizer getSpeechSynthesizer(){
		if(mSpeechSynthesizer == null )
			init();
		return mSpeechSynthesizer;
	}
	
	/**
	 * Forces this service, RingPlayer and the shared play lock back to idle without stopping any
	 * engine.
	 */
	public void appRestartConfig(){
		mState = IDLE_STATE;
		RingPlayer.getShareRingPlayer().setState(IDLE_STATE);
		MyApp.saveLog(
				MyApp.getTimeShort() + "  appRestartConfig  AutoPlayLock.IDLE_STATE"
						+ GlobalParam.playLock.getState(), "Logzzy1.txt");
		GlobalParam.playLock.setState(0);
	}

	/**
	 * Stops only an active broadcast; paused or stopped states are left alone.
	 */
	public void changePlayMode() {
		if (getState() == TtsServcie.PLAYING_STATE) {
			stopSpeak();
		}
	}
	
	/**
	 * No-op when a synthesizer already exists.
	 */
	public void init(){
		if(mSpeechSynthesizer == null ){// 确保合成对象不为空
			mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(MyApp
					.getInstance().getApplicationContext(), mTtsInitListener);
		}
	}

	/**
	 * A null context, or an exception during creation, leaves mSpeechSynthesizer null; the
	 * exception is only logged.
	 */
	public void init(Context context) {
		if(mSpeechSynthesizer == null && context != null )
			try {
				mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(context,
						mTtsInitListener);
			} catch (Exception e) {
				e.printStackTrace();
				 MyApp.appendLogContext("TTS初始化错误："+e.getMessage());
			}
	}

	/**
	 * Stops and then destroys the engine, and nulls the field so the next getSpeechSynthesizer
	 * call builds a fresh one.
	 */
	public void SpeechDestroy() {
		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.stopSpeaking();
			mSpeechSynthesizer.destroy();
			mSpeechSynthesizer = null;
		}
	}

	public ITourData getTourData() {
		return mTourData;
	}

	/**
	 * Resolves a spot id to its tour data through the GeoCoordinate tag and delegates; nothing
	 * happens when the spot is unknown or its tag is not ITourData.
	 */
	public void chooseStartPlay(int spotId, float percentage, int playMode) {
		GeoCoordinate coord = MyApp.getSpotForTourId(spotId);
		if (coord != null && coord.getTag() instanceof ITourData) {
			chooseStartPlay((ITourData) coord.getTag(), percentage, playMode);
		}
	}

	/**
	 * 本地离线播报
	 */
	public void startXFofflinePlay(ITourData mTourData) {
		if (mTourData != null) {
			GlobalParam.playLock.setState(4); // 播报锁定
			// App version code 1 uses the cloud engine even on this offline path; setParam may
			// still switch "local" to "cloud" when the speech service is not installed.
			if (GlobalParam.getAppVersionCode() == 1) {
				mEngineType = "cloud";
			} else {
				mEngineType = "local";
			}
			// Type 1 makes stopSpeak take its synthesizer-only branch.
			setCurrentPlayType(1);
			setParam();
			startSpeak(mTourData);
		}
	}

	/**
	 * 在线语音播报
	 */
	public void startXFonlinePlay(ITourData mTourData) {
		Log.e("test", "开始迅飞在线播报...");
		// Without network nothing is spoken; onSpeakStopEvent still ends the request, so listeners
		// are told and the delayed reset is scheduled.
		if (MyApp.getInstance().getNetworkStatus()) { // 首先判断有没有网络
			GlobalParam.playLock.setState(4); // 播报锁定
			mEngineType = "cloud";
			setCurrentPlayType(3);
			setParam();
			startSpeak(mTourData);
		}else{
			onSpeakStopEvent();
		}
	}

	/**
	 * 讯飞真人语音播报
	 */
	public void startTrueVoicePlay(ITourData tData) {
		// For items with a recording, the direction words are read from mTourData, which
		// chooseStartPlay has just set to this same item; walk-mode scenes and city items get no
		// direction words.
		if (tData.isAudio() == true) { // 如果真人语音文件存在，则继续播放真人语音
			GlobalParam.playLock.setState(4); // 播报锁定
			DefinitionAdv.setSpeakHead("");
			if (mTourData != null) {
				MyApp.appendLogContext("startSpeak called  mTourData != null");
				// 判断播报类型自动或者手动而后决定方位词的播放
				playText = TracePointFilter.getDirection(mTourData,
						NewGuidMapActivity_SdkMapNew.bIsAutoPlay);
			}
			if (mTourData instanceof SceneObject) {
				if (GlobalParam.isWalkMode()) {
					playText = "";
				}
			}
			// 如果是城市介绍的话，则不进行播出方位词
			if (mTourData instanceof CityObject) {
				playText = "";
			}
			// With no direction words the recording plays at once. Otherwise the direction words
			// are synthesized first, and onCompleted then starts the recording because mTourData
			// has audio.
			if (playText.length() < 1) {
				setCurrentPlayType(2);
				// In walk mode a scene plays its in-scene guide recording instead of its normal
				// one.
				String strAudioPath = mTourData.getAudioPath(); // 播放优质语音
				if(mTourData instanceof SceneObject ){
					if(GlobalParam.isWalkMode())
						strAudioPath =  ((SceneObject)mTourData).getAudioPath_Scene();  //播放景区导游词
				}
				RingPlayer.getShareRingPlayer().onlinePlay(strAudioPath,mTourData.getTourName(), playMode);
			} else { // 先播出方位词
				setCurrentPlayType(2);
				initPlayTimer();
				mTtsSound.startTtsSound();
			}
		} else {
			// 首先判断系统有没有安装语音组件，如果安装了执行离线播报，如果没有安装离线播报则在线播报
			if (SpeechUtility.getUtility() != null
					&& SpeechUtility.getUtility().checkServiceInstalled()) {
				Log.e("test", "-------------> 检查到迅飞已安装");
				startXFofflinePlay(tData);
			} else {
				Log.e("test", "============> 检查到迅飞没有安装");
				startXFonlinePlay(tData);
			}
		}
	}
	
	/**
	 * Ignores SceneTipObject items. For items with audio it always starts the cue and
	 * direction-word synthesis, with no empty-text shortcut. It reads tData but does not assign
	 * mTourData, so whether a recording follows in onCompleted depends on the mTourData already
	 * held.
	 */
	public void startTrueVoicePlayMing(ITourData tData) {
		if(tData  instanceof SceneTipObject){
			return;
		}
		if (tData.isAudio() == true) { // 如果真人语音文件存在，则继续播放真人语音
			DefinitionAdv.setSpeakHead("");
			if (tData != null) {
				MyApp.appendLogContext("startSpeak called  mTourData != null");
				// 判断播报类型自动或者手动而后决定方位词的播放
				playText = TracePointFilter.getDirection(tData,
						NewGuidMapActivity_SdkMapNew.bIsAutoPlay);
			}
			
			GlobalParam.playLock.setState(4); // 播报锁定
			setCurrentPlayType(2);
			initPlayTimer();
			mTtsSound.startTtsSound();
		} else {
			// 首先判断系统有没有安装语音组件，如果安装了执行离线播报，如果没有安装离线播报则在线播报
			if (SpeechUtility.getUtility() != null
					&& SpeechUtility.getUtility().checkServiceInstalled()) {
				Log.e("test", "-------------> 检查到迅飞已安装");
				startXFofflinePlay(tData);
			} else {
				Log.e("test", "============> 检查到迅飞没有安装");
				startXFonlinePlay(tData);
			}
		}
	}
	/**
	 * Speaks arbitrary text in manual mode. With network it asks for the local engine, which
	 * setParam turns into cloud when the service is missing. Without network it needs the
	 * installed service; with neither, the lock is released and nothing is spoken.
	 */
	public void startTrueVoicePlayByText(String strText) {
		setPlayMode(0);
		if (MyApp.getInstance().getNetworkStatus()) {
			GlobalParam.playLock.setState(4); // 播报锁定
			mEngineType = "local";
			setParam();
			startSpeak(strText);

		} else if (SpeechUtility.getUtility() != null
				&& SpeechUtility.getUtility().checkServiceInstalled()) {
			GlobalParam.playLock.setState(4); // 播报锁定
			mEngineType = "local";
			setParam();
			startSpeak(strText);
		} else {
			MyApp.saveLog(
					MyApp.getTimeShort() + " startTrueVoicePlayByText 设置为0",
					"2015-10-19.log");
			GlobalParam.playLock.setState(0); // 语音播报完成之后锁定取消
			MyApp.saveLog(
					MyApp.getTimeShort()
							+ "  讯飞在线播报，但没有网络，不会播报  AutoPlayLock.IDLE_STATE"
							+ GlobalParam.playLock.getState(), "Logzzy1.txt");
		}
		// With mTourData cleared, onCompleted chains no recording and speakPlayError removes no
		// tour id for this text.
		mTourData = null;
	}

	/**
	 * Cancels a pending 5-second reset so it cannot clear the new mTourData, then pauses a running
	 * broadcast and locks playLock before choosing the audio source. A null item only cancels the
	 * reset and clears mTourData.
	 */
	public void chooseStartPlay(ITourData tData, float percentage, int playMode) {
		removeDelayedTask();//新点删除之前有可能录入的
		mTourData = tData;
		if (mTourData != null) {
			// 如果当前正在播报（不是暂停状态），则暂停当前播报
			if (mState == TtsServcie.PLAYING_STATE) {
				pauseSpeak();
			}
			setPlayMode(playMode);
			GlobalParam.playLock.setState(4); // 播报锁定
			startTrueVoicePlay(mTourData);
		}
	}

	public float playProgress() {
		 
		// A PlayModeKey preference of 2 means progress comes from RingPlayer; otherwise the
		// synthesis percent is returned.
		if(PreferencesUtils.getInt(MyApp.getInstance().getApplicationContext(),ApkXFInstaller.PlayModeKey) == 2 )
			return RingPlayer.getShareRingPlayer().playProgress();
		else
			return percent;
	}

	/**
	 * 停止播放
	 */
	public void stopSpeak() {
		 // Type 2 may have the recording and its preceding direction words active at once, so both
		 // are stopped; other types stop only the synthesizer and cue.
		 if (currentPlayType == 2) {
			RingPlayer.getShareRingPlayer().stopPlayback();
			if(getSpeechSynthesizer() != null) // 真人语音之前的方位词可能还在播报
				getSpeechSynthesizer().stopSpeaking();
			mTtsSound.stopTtsSound();
		} else {
			 if(getSpeechSynthesizer() != null){
				 getSpeechSynthesizer().stopSpeaking();
				 mTtsSound.stopTtsSound();
			 }
		}
		// The stop event, and with it the 5-second reset, fires only from PLAYING_STATE; stopping
		// while paused leaves mState and the lock as they were.
		if (mState == PLAYING_STATE) {
			onSpeakStopEvent();
		}
		
	}

	public void pauseSpeak() {
		Log.e("test", "TTS pauseSpeak");
		MyApp.saveLog(MyApp.getTimeShort() + " 暂停播放：", "2015-10-19.log");
		// Items with audio pause both engines; the synthesizer is then paused again
		// unconditionally, which covers text-only items.
		if (mTourData != null) {
			if (mTourData.isAudio() == true) {
				if(getSpeechSynthesizer()!= null)
					getSpeechSynthesizer().pauseSpeaking();
				RingPlayer.getShareRingPlayer().pausePlayback();
			}
		}
		if(getSpeechSynthesizer() != null)
			getSpeechSynthesizer().pauseSpeaking();
		onSpeakPauseEvent();
	}

	public void resumeSpeak(float percentage) {
		// Listeners hear the start, and the lock goes to 1, before the engine actually resumes.
		onSpeakStartEvent();
		// Items with audio resume the recording at the given fraction. Others back-date their
		// clock so elapsed time continues from currentPlayTimer.
		if (mTourData != null && mTourData.isAudio() == true) {
			RingPlayer.getShareRingPlayer().startPlayback(percentage);
		} else {
			resetStartTime();
			if(getSpeechSynthesizer() != null){
				// When the BG_AUDIO_STATUS_TAG preference is true, the TtsSound cue is restarted
				// before the synthesizer resumes.
				Boolean bgAudioStatus=MyApp.getInstance().getSharedPreferences("ifremind", Context.MODE_PRIVATE).getBoolean("BG_AUDIO_STATUS_TAG",false);
				if (bgAudioStatus) {
					mTtsSound.restartTtsSound();
				}
				getSpeechSynthesizer().resumeSpeaking();
			}
		}

	}

	/**
	 * An empty string only logs and leaves playLock untouched; otherwise counters reset and the
	 * cue starts, which leads to synthesis.
	 */
	public void startSpeak(String text) {
		Log.e("test", "-----> startSpeak " + text);  //这个是播出方位词
		DefinitionAdv.setSpeakHead("");
		playText = text;
		MyApp.appendLogContext("startSpeak " + playText);
		if (playText.length() < 1) {
			MyApp.appendLogContext("startSpeak tts 文本为空返回  ");
		} else {
			initPlayTimer();
			mTtsSound.startTtsSound();
		}

	}

	/**
	 * Manual mode, scene tips and cities speak the brief text, and walk-mode scenes their in-scene
	 * text. Anything else in automatic mode gets the direction words, " \r\n", then the brief,
	 * e.g. direction + " \r\n" + brief for a plain spot.
	 */
	public void startSpeak(ITourData iTData) {
		DefinitionAdv.setSpeakHead("");
		String strTextBody = iTData.getTtsBrief();
		MyApp.saveLogAbsolute("-----> startSpeak " + strTextBody, "logtts.txt"); 
		if (iTData != null) {
			if (playMode == 0) {
				playText = strTextBody;
			} else if (iTData instanceof SceneTipObject) {
				playText = strTextBody;
			} else if (iTData instanceof SceneObject && GlobalParam.isWalkMode()) { // 景区行走播放景区内语音
				SceneObject soTmp = (SceneObject) iTData;
				playText = soTmp.getScene_tts();  //这里设置的景区内语音
			} else if (iTData instanceof CityObject) {
				// 如果是城市介绍的话，则不进行播出方位词
				playText = strTextBody;
			} else {
				playText = TracePointFilter.getDirection(iTData,
						NewGuidMapActivity_SdkMapNew.bIsAutoPlay) + " \r\n" + strTextBody ;
			}
		}
		
		MyApp.saveLogAbsolute("-----> finally 景区内时候  playText " + playText, "logtts.txt"); 

		// Empty text releases the lock at once, since no synthesis will follow to release it.
		if (playText.length() < 1) { // 如果为空返回
			GlobalParam.playLock.setState(0); // 播报完之后锁定取消
			MyApp.saveLog(MyApp.getTimeShort()
					+ "  文本为空返回  AutoPlayLock.IDLE_STATE"
					+ GlobalParam.playLock.getState(), "Logzzy1.txt");
		} else {
			initPlayTimer();
			mTtsSound.startTtsSound();
		}

	}

	/**
	 * Runs when startSpeaking returns a non-zero code. It ends the broadcast, drops the current
	 * item from GlobalParam and broadcasts TTSErrorQuitAction. It then plays the error recording
	 * if that file exists, or restarts the whole app if it does not.
	 */
	public void speakPlayError() {
		MyApp.getInstance().clearAllNotify();
		MyApp.getInstance().mStopUiUpdate = true;
		onSpeakStopEvent();
		mTtsSound.stopTtsSound();
		if (MyApp.getInstance().getApplicationContext() == null) {
			MyApp.appendLogContext("MyApp.getInstance().getApplicationContext() is null ");
		}
		MyApp.appendLogContext("sendBroadcast called " + errorNum);
		if (mTourData != null) {
			GlobalParam.getInstance().removeForId(mTourData.getTourId());
		}
		Intent mIntent = new Intent("TTSErrorQuitAction");
		MyApp.getInstance().sendBroadcast(mIntent);
		errorNum = 0;
		String ttsErrorAudioPath = DefinitionAdv.getTtsErrorAudioPath();
		File audiofile = new File(ttsErrorAudioPath);
		if (audiofile.exists()) {
			RingPlayer.getShareRingPlayer().onlinePlay(ttsErrorAudioPath, "", 0);
		} else {
			MyApp.getInstance().restartApp();
		}
		ttsStatus = false;
	}

	/**
	 * Relocks before synthesis; code 0 means startSpeaking accepted the text and mState becomes
	 * PLAYING_STATE, while any other code goes to speakPlayError.
	 */
	public void startSpeakEvent() {// 这里做下个播报音频序列

		GlobalParam.playLock.setState(4); // 播报锁定
		MyApp.saveLog(
				MyApp.getTimeShort() + " 叮咚完成 先锁定  "
						+ GlobalParam.playLock.getState(), "Logzzy1.txt");
		int code = getSpeechSynthesizer().startSpeaking(playText, mTtsListener);
		MyApp.appendLogContext("TTS startSpeak:" + playText + " code " + code);
		MyApp.saveLogAbsolute("TTS startSpeak:" + playText + " code " + code, "ttserror.log");
		if(code==0){
			mState = PLAYING_STATE;
		}else{
			speakPlayError();
			MyApp.appendLogContext("TTS speakPlayError  code "+ code );
		}
	}

	public int getPercent() {
		return percent;
	}

	/**
	 * Back-dates the start by the seconds already played so setPercent's elapsed time carries on
	 * after a resume; e.g. currentPlayTimer 12 puts the start 12000 ms before now.
	 */
	public void resetStartTime() {
		if (currentPlayTimer > 0) {
			startPlayTimer = System.currentTimeMillis() - currentPlayTimer * 1000;
		} else
			startPlayTimer = System.currentTimeMillis();
	}

	public void setStartTime(long t) { // 设置音频播放开始时间
		startPlayTimer = t;
	}

	/**
	 * Called before each new text so the progress and time estimates start from zero.
	 */
	private void initPlayTimer() {
		playSumTimer = 0;
		currentPlayTimer = 0;
		analysisNum = 0;
		percent = 0;
	}

	public int getPlaySumTimer() {
		return playSumTimer;
	}

	public int getCurrentPlayTimer() {
		return currentPlayTimer;
	}

	/**
	 * Formats elapsed seconds through AudioUtil, or shows 00:00 before any progress.
	 */
	public String getDisplayPlayTimer() {
		String strTmp = "00:00";
		if (currentPlayTimer > 0)
			strTmp = AudioUtil.getDurationFormat(currentPlayTimer);
		return strTmp;
	}

	public String getDisplaySumPlayTimer() {
		String strTmp = "00:00";
		if (playSumTimer > 0)
			strTmp = AudioUtil.getDurationFormat(playSumTimer);
		return strTmp;
	}

	/**
	 * Values below 1 are ignored. The total is estimated from elapsed ms and percent: 10000 ms at
	 * 20 gives 10000/20 = 500, times 0.1 = 50 s. The first estimate is kept. Later ones replace it
	 * only when percent % 20 exceeds analysisNum, which then grows by one; e.g. percent 45 with
	 * analysisNum 0 gives 5 > 0, a refresh, and analysisNum 1.
	 */
	public void setPercent(int percent) {
		if (percent >= 1) {
			this.percent = percent;
			onSpeakProgressEvent(this.percent);
			long num = System.currentTimeMillis() -startPlayTimer ;
			if (percent > 0) {
				// num / percent is long division done before the float multiply, so the remainder
				// is dropped.
				int sumTimer = (int) (num / percent * 0.1f);
				if (playSumTimer < 1)
					playSumTimer = sumTimer;
				int tmp = percent % 20;
				if (tmp > analysisNum) {
					playSumTimer = sumTimer;
					analysisNum++;
				}
				// Elapsed whole seconds since startPlayTimer.
				currentPlayTimer = (int) (num / 1000);
			}
		}
	}

	/**
	 * 发送合成进度
	 * 
	 * @param progress
	 */
	public void onSpeakProgressEvent(final int progress) {
		for (int i = 0; i < listenList.size(); i++) {
			if (listenList.get(i) != null)
				listenList.get(i).onSpeakProgress(progress);
		}
	}

	/**
	 * 语音合成暂停事件
	 */
	public synchronized void onSpeakPauseEvent() {
		// Lock state 2 marks a paused broadcast.
		mTtsSound.pauseTtsSound();
		mState = PLAYING_PAUSED_STATE;
		GlobalParam.playLock.setState(2); // 将播报锁定

		// 语音播报暂停
		for (int i = 0; i < listenList.size(); i++) {
			if (listenList.get(i) != null)
				listenList.get(i).onSpeakPause();
		}
	}

	/**
	 * Cancels a reset posted by delayedPlay; removeCallbacks does nothing when none is queued.
	 */
	private  void removeDelayedTask(){
		try{	
			handler.removeCallbacks(runnableRef);
			MyApp.saveLog("removeDelayedTask() @@@删除延时任务成功：" , "Logzzy1.log");
		}catch(Exception e){
			MyApp.saveLog("removeDelayedTask() @@@删除延时任务错误："+e.getMessage() , "Logzzy1.log");
		}
	}
	 
	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs this service, and that thread must have one.
	 */
	final Handler handler = new Handler();
	/**
	 * Reset run 5 s after a stop: it forgets the item, marks PLAYING_STOP_STATE and releases
	 * playLock.
	 */
	private  Runnable runnableRef = new Runnable() {
		public void run() {
			mTourData = null;
			mState = PLAYING_STOP_STATE;
			GlobalParam.playLock.setState(0); // 语音播报完成之后锁定取消
			MyApp.saveLog(
					MyApp.getTimeShort() + "  delayedPlay  AutoPlayLock.IDLE_STATE"
							+ GlobalParam.playLock.getState(), "Logzzy1.txt");
		}
	};

	/**
	 * Holds the lock at 4 for 5000 ms so mTourData stays readable briefly, then runnableRef
	 * releases it; chooseStartPlay cancels the reset if a new item arrives first.
	 */
	public synchronized void delayedPlay() {// 延时复位，避免过早清除旧数据
		MyApp.saveLog("调用TTSService delayedPlay 延时播报", "Logzzy1.txt");
 		GlobalParam.playLock.setState(4); // 让这里播报出现锁定，到时间再释放锁
 		mTtsSound.stopTtsSound();
		handler.postDelayed(runnableRef, 1000 * 5);
	}

	/**
	 * Marks a SceneTipObject item as Already_Play, schedules the delayed reset and then notifies
	 * listeners.
	 */
	public synchronized void onSpeakStopEvent() {
		mTtsSound.stopTtsSound();
		mState = PLAYING_STOP_STATE;
		if(mTourData !=null && mTourData  instanceof SceneTipObject){
			SceneTipObject sto= (SceneTipObject)(mTourData);
			if(sto!=null)
				sto.setPlayStatus(SceneTipObject.Already_Play);
		}
		MyApp.saveLog(MyApp.getTimeShort() + " onSpeakStopEvent delayedPlay：", "2015-10-19.log");
		delayedPlay();
		for (int i = 0; i < listenList.size(); i++) {
			if (listenList.get(i) != null)
				listenList.get(i).onSpeakStop();
		}

	}

	public synchronized void onSpeakStartEvent() {
		mState = PLAYING_STATE;
		// Lock state 1 marks active speaking.
		GlobalParam.playLock.setState(1);
		for (int i = 0; i < listenList.size(); i++) {
			if (listenList.get(i) != null)
				listenList.get(i).onSpeakStart();
		}
	}

	// 语音合成监听 监听播报进度
	public SynthesizerListener mTtsListener = new SynthesizerListener() {

		// Restarts timing for this utterance: startPlayTimer becomes now and the counters are
		// zeroed before listeners hear the start.
		public void onSpeakBegin() {
			// 语音播报开始回调 这里记录下 开始播放时间 计算当前录音时间 当前进度，总播报时间
			setStartTime(System.currentTimeMillis());
			initPlayTimer();
			onSpeakStartEvent();
		}

		public void onSpeakPaused() {
		}

		public void onSpeakResumed() {
		}

		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
		}

		public void onSpeakProgress(final int progress, int beginPos, int endPos) {
			// 设置播放进度
			setPercent(progress);

		}

		// On success, an item with audio goes on to its recording (the in-scene recording for
		// walk-mode scenes) with the lock held at 4. Otherwise, and on any error, the broadcast
		// ends through onSpeakStopEvent.
		public void onCompleted(SpeechError error) {
			MyApp.getInstance().clearAllNotify();
			MyApp.getInstance().mStopUiUpdate = true;
			if (error == null) {
				MyApp.saveLog(MyApp.getTimeShort() + " onCompleted ", "2015-10-19.log");
				if (mTourData != null && mTourData.isAudio() == true) {
					Log.e("test", "如果真人语音文件存在，则继续播报真人语音\t");
					MyApp.saveLog("如果真人语音文件存在，则继续播报真人语音\t"
							+ mTourData.getTourName(), "Logzzy.txt");
					MyApp.saveLog("如果真人语音文件存在，则继续播报真人语音\t"
							+ mTourData.getTourName(), "radiusnew.log");
					MyApp.saveLog(MyApp.getTimeShort()+"如果真人语音文件存在，则继续播报真人语音\t"
							+ mTourData.getTourName(), "2015-10-19.log");
					GlobalParam.playLock.setState(4); // 播报锁定
					String strAudioPath = mTourData.getAudioPath();
					if (mTourData instanceof SceneObject) {
						SceneObject os = (SceneObject) mTourData;
						MyApp.saveLogAbsolute("真人：是景区 模式="+ GlobalParam.isWalkMode(),"logtts.txt");
						if (GlobalParam.isWalkMode()) {
							MyApp.saveLogAbsolute("真人：进入了景区里面， 用景区的导游词","logtts.txt");
							strAudioPath = os.getAudioPath_Scene(); // 播放景区导游词
						}
					}
					RingPlayer.getShareRingPlayer().onlinePlay(strAudioPath,
							mTourData.getTourName(), playMode); // 播放优质语音
				} else {
					onSpeakStopEvent();
					mTtsSound.stopTtsSound();
				}
			} else { // 合成出错 (如在线合成时断网), 按播报结束处理
				onSpeakStopEvent();
			}
		}

		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			// 收到事件 21001 时重新创建合成对象
			if (eventType == 21001) {
				mSpeechSynthesizer = null;
				init();
			}
		};
	};

	public interface OnTtsStateChangedListener {
		public void onSpeakPause();

		public void onSpeakStop();

		public void onSpeakStart();

		public void onSpeakResumed();

		public void onSpeakProgress(int status);
	}

	/**
	 * Holds each listener at most once, enforced by addListener.
	 */
	private List<OnTtsStateChangedListener> listenList = new ArrayList<OnTtsStateChangedListener>();

	public synchronized void addListener(OnTtsStateChangedListener listen) {
		if (!listenList.contains(listen)) {
			listenList.add(listen);
		}
	}

	public synchronized void removeListener(OnTtsStateChangedListener listen) {
		if (listenList.contains(listen)) {
			listenList.remove(listen);
		}
	}
	
	/**
	 * Clears all parameters, then configures the engine. A "local" request when the utility exists
	 * but the service is not installed becomes "cloud" and stores PlayModeKey 3; a null utility
	 * keeps "local". The cloud engine gets speed 35, pitch 40, volume 50 and stream type 3.
	 */
	public void setParam() {
		// 清空参数
		getSpeechSynthesizer().setParameter("params", null);
		// 根据合成引擎设置相应参数
		if (mEngineType == "local" && SpeechUtility.getUtility() != null && !SpeechUtility.getUtility().checkServiceInstalled()) {
			PreferencesUtils.putInt(ApkXFInstaller.PlayModeKey, 3);
			mEngineType = "cloud";
		}
		
		if (mEngineType.equals("cloud")) {
			getSpeechSynthesizer().setParameter("engine_type",
					"cloud");
			// 设置在线合成发音人
			if (GlobalParam.getAppVersionCode() == 1) {
				getSpeechSynthesizer().setParameter("voice_name",
						TtsServcie.enVoicer);
			} else {
				getSpeechSynthesizer().setParameter("voice_name",
						TtsServcie.voicer);
			}
			// 设置合成语速
			getSpeechSynthesizer()
					.setParameter("speed", "35");
			// 设置合成音调
			getSpeechSynthesizer()
					.setParameter("pitch", "40");
			// 设置合成音量
			getSpeechSynthesizer().setParameter("volume", "50");
			getSpeechSynthesizer().setParameter("stream_type", "3");
		} else {
			getSpeechSynthesizer().setParameter("engine_type",
					"local");
			// 设置本地合成发音人 voicer为空，默认通过语音+界面指定发音人。
			getSpeechSynthesizer().setParameter("voice_name", "");
		}
	}

	public synchronized int getState() {
		return mState;
	}

	/**
	 * Called when the TtsSound cue finishes; this starts the actual synthesis of playText.
	 */
	public void onTtsSoundPlayStop() {
		startSpeakEvent();
	}

	/**
	 * Stops only manual-mode broadcasts; automatic ones keep going.
	 */
	public void clearManualPlay() {
		if (getPlayMode() == 0) {
			stopSpeak();
		}
	}

	public int getPlayMode() {
		return playMode;
	}

	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	/**
	 * 获取当前正在播报的播报类型
	 * 
	 * @return
	 */
	public int getCurrentPlayType() {
		return currentPlayType;
	}

	/**
	 * 设置当前播报类型
	 */
	public void setCurrentPlayType(int currentPlayType) {
		this.currentPlayType = currentPlayType;
	}

	/**
	 * Queries the application's shared TtsServcie, not necessarily this instance; true for any
	 * play type except 2.
	 */
	public boolean IsTTSMode() {
		return MyApp.getInstance().getTtsServcie().getCurrentPlayType() != 2;
	}

}
