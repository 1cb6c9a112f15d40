/*
 * Shows a settings screen of on/off switches and keeps each switch in step with a stored flag.
 * initView finds each row and its switch and attaches this activity as the click and
 * checked-change listener. initData then loads the stored values into the switches. Four flags
 * live in GlobalParam, and the background-audio flag is kept in the private SharedPreferences file
 * "ifremind". A tap on a row only flips its switch, and that flip reaches onCheckedChanged, the
 * one place where a new value is stored.
 */
package com.alnora.bjhls;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.alnora.bjhls.service.GlobalParam;

public class GuideSettingActivity extends BaseAppCompatActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener {
	/**
	 * Each feature has a row layout and a switch. The row works as a larger tap target whose click
	 * flips the switch.
	 */
	private RelativeLayout rl_slideSwitch_periphery;
	private SwitchCompat slideSwitch_periphery;
	private RelativeLayout rl_slideSwitch_common;
	private SwitchCompat slideSwitch_common;
	private RelativeLayout rl_slideSwitch_auto_play;
	private SwitchCompat slideSwitch_auto_play;
	private RelativeLayout rl_slideSwitch_spot_noreport;
	private SwitchCompat slideSwitch_spot_noreport;
	private RelativeLayout rl_slideSwitch_bg_audio;
	private SwitchCompat slideSwitch_bg_audio;
	private RelativeLayout rl_slideSwitch_click_play;
	private SwitchCompat slideSwitch_click_play;
	private RelativeLayout rl_slideSwitch_foot;
	private SwitchCompat slideSwitch_foot;
	/**
	 * initView must run before initData, because initData calls setChecked on the switch fields
	 * that initView fills in, and those fields are null until then.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_guide_setting);
		initView();
		initData();
	}

	private void initView() {
		// The toolbar's navigation icon is wired to onBackPressed, so it behaves like the system
		// back key.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
		toolbar.setNavigationIcon(R.drawable.back);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		rl_slideSwitch_common = (RelativeLayout) findViewById(R.id.rl_slideSwitch_common);
		rl_slideSwitch_common.setOnClickListener(this);
		slideSwitch_common = (SwitchCompat) findViewById(R.id.slideSwitch_common);
		slideSwitch_common.setOnCheckedChangeListener(this);

		rl_slideSwitch_periphery = (RelativeLayout) findViewById(R.id.rl_slideSwitch_periphery);
		rl_slideSwitch_periphery.setOnClickListener(this);
		slideSwitch_periphery = (SwitchCompat) findViewById(R.id.slideSwitch_periphery);
		slideSwitch_periphery.setOnCheckedChangeListener(this);

		rl_slideSwitch_auto_play = (RelativeLayout) findViewById(R.id.rl_slideSwitch_auto_play);
		rl_slideSwitch_auto_play.setOnClickListener(this);
		slideSwitch_auto_play = (SwitchCompat) findViewById(R.id.slideSwitch_auto_play);
		slideSwitch_auto_play.setOnCheckedChangeListener(this);

		// This switch gets a row click listener but no checked-change listener, so its flips are
		// not written anywhere. initData also hides its row.
		rl_slideSwitch_spot_noreport = (RelativeLayout) findViewById(R.id.rl_slideSwitch_spot_noreport);
		rl_slideSwitch_spot_noreport.setOnClickListener(this);
		slideSwitch_spot_noreport = (SwitchCompat) findViewById(R.id.slideSwitch_spot_noreport);

		rl_slideSwitch_bg_audio = (RelativeLayout) findViewById(R.id.rl_slideSwitch_bg_audio);
		rl_slideSwitch_bg_audio.setOnClickListener(this);
		slideSwitch_bg_audio = (SwitchCompat) findViewById(R.id.slideSwitch_bg_audio);
		slideSwitch_bg_audio.setOnCheckedChangeListener(this);

		// onCheckedChanged has no case for this switch's id, so its flips fall through to the
		// default branch and store nothing.
		rl_slideSwitch_click_play = (RelativeLayout) findViewById(R.id.rl_slideSwitch_click_play);
		rl_slideSwitch_click_play.setOnClickListener(this);
		slideSwitch_click_play = (SwitchCompat) findViewById(R.id.slideSwitch_click_play);
		slideSwitch_click_play.setOnCheckedChangeListener(this);

		rl_slideSwitch_foot = (RelativeLayout) findViewById(R.id.rl_slideSwitch_foot);
		rl_slideSwitch_foot.setOnClickListener(this);
		slideSwitch_foot = (SwitchCompat) findViewById(R.id.slideSwitch_foot);
		slideSwitch_foot.setOnCheckedChangeListener(this);
	}

	/**
	 * The listeners are already attached here. A setChecked call that changes a switch from its
	 * layout state fires onCheckedChanged, which writes the same value back to its store. A call
	 * that matches the current state fires nothing.
	 */
	private void initData() {
		boolean isShowCommodSpot = GlobalParam.getShowCommodSpot();
		slideSwitch_common.setChecked(isShowCommodSpot);

		boolean isShowPeripherySpot = GlobalParam.getShowPeripherySpot();
		slideSwitch_periphery.setChecked(isShowPeripherySpot);

		boolean isAppAutoPlay = GlobalParam.getAppAutoPlay();
		slideSwitch_auto_play.setChecked(isAppAutoPlay);

		// Background audio is read from "ifremind" under BG_AUDIO_STATUS_TAG. It defaults to false
		// when that key has never been written.
		SharedPreferences remind_spf = getSharedPreferences("ifremind",
				Context.MODE_PRIVATE);
		boolean bg_audio = remind_spf.getBoolean(
				"BG_AUDIO_STATUS_TAG", false);
		Log.e("test", "bg_audio " + bg_audio);
		slideSwitch_bg_audio.setChecked(bg_audio);


		// The footprint flag goes through the GlobalParam instance, while the flags above use
		// static accessors. The setter in onCheckedChanged must match this getter.
		boolean isScenicAreaRecordFoots = GlobalParam.getInstance().isScenicAreaRecordFoots();
		slideSwitch_foot.setChecked(isScenicAreaRecordFoots);

		// The row is hidden at load time, so it never gets a tap and its switch keeps its layout
		// state.
		rl_slideSwitch_spot_noreport.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.e("test", "isChecked = " + isChecked);
		// Dispatches on the switch id. Every store write for this screen happens here, whether the
		// flip came from the switch itself, a row tap or initData.
		switch (buttonView.getId()) {
		case R.id.slideSwitch_common:
			GlobalParam.setShowCommodSpot(isChecked);
			break;
		case R.id.slideSwitch_periphery:
			GlobalParam.setShowPeripherySpot(isChecked);
			break;
		case R.id.slideSwitch_auto_play:
			GlobalParam.setAppAutoPlay(isChecked);
			break;
		case R.id.slideSwitch_bg_audio:

			SharedPreferences remind_spf = getSharedPreferences(
					"ifremind", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = remind_spf.edit();
			editor.putBoolean("BG_AUDIO_STATUS_TAG", isChecked);
			// apply() updates the in-memory preferences at once and writes to disk in the
			// background. So a later initData in the same process reads the new value even before
			// the write finishes.
			editor.apply();
			break;
		case R.id.slideSwitch_foot:
			GlobalParam.getInstance().setScenicAreaRecordFoots(isChecked);
			break;
		default:
			break;
		}
	}



	@Override
	public void onClick(View v) {
		// A row tap inverts its switch. For example, a checked common switch becomes unchecked,
		// the resulting onCheckedChanged call stores false, and GlobalParam.getShowCommodSpot then
		// reports false.
		switch (v.getId()) {
		case R.id.rl_slideSwitch_common:
			slideSwitch_common.setChecked(!slideSwitch_common.isChecked());
			break;
		case R.id.rl_slideSwitch_periphery:
			slideSwitch_periphery.setChecked(!slideSwitch_periphery.isChecked());
			break;
		case R.id.rl_slideSwitch_auto_play:
			slideSwitch_auto_play.setChecked(!slideSwitch_auto_play.isChecked());
			break;
		case R.id.rl_slideSwitch_spot_noreport:
			slideSwitch_spot_noreport.setChecked(!slideSwitch_spot_noreport.isChecked());
			break;
		case R.id.rl_slideSwitch_bg_audio:
			slideSwitch_bg_audio.setChecked(!slideSwitch_bg_audio.isChecked());
			break;

		case R.id.rl_slideSwitch_click_play:
			slideSwitch_click_play.setChecked(!slideSwitch_click_play.isChecked());
			break;
		case R.id.rl_slideSwitch_foot:
			slideSwitch_foot.setChecked(!slideSwitch_foot.isChecked());
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	public void onBackPressed() {
		super.onBackPressed();

	}
}
