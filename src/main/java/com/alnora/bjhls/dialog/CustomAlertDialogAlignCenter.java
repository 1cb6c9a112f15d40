/*
 * Builds a themed dialog with no title bar from a fixed layout whose message, button row and both
 * buttons start hidden. Each setter reveals only the part it fills, so the dialog shows just what
 * the caller configures. The setContentView overrides add views into an inner container instead of
 * replacing the frame. Button listeners are wrapped so that after the caller's callback runs, the
 * dialog closes itself through a dismiss that does nothing while the owning Activity is finishing
 * or the dialog is not showing.
 */
package com.alnora.bjhls.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alnora.bjhls.R;

public class CustomAlertDialogAlignCenter extends Dialog {

	private ViewGroup mTitleContainer;
	private ViewGroup mOperationButtonContainer;
	/**
	 * Receives every view passed to the setContentView overrides; the frame itself is installed
	 * once, through super, in init.
	 */
	private ViewGroup mCustomViewContainer;
	private TextView mTitle;
	private TextView mMessage;
	private Button mNegativeButton;
	private Button mPositiveButton;

	public CustomAlertDialogAlignCenter(Context context){
		// Uses the shared custom dialog style as the default theme.
		this(context,R.style.custom_dialog_style);
	}

	public CustomAlertDialogAlignCenter(Context context, int theme) {
		super(context, theme);

		// Must come before init sets the content, because window features have to be requested
		// before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.init();
	}

	private void init(){
		View rootView = View.inflate(this.getContext(), R.layout.dialog_custom_alertdialog_two_aligncenter, null);
		// Calls super because this class's own setContentView overrides add to
		// mCustomViewContainer, which is still null at this point.
		super.setContentView(rootView);

		mCustomViewContainer = (ViewGroup) rootView.findViewById(R.id.dialog_custom_view_container);

		mTitleContainer = (ViewGroup) rootView.findViewById(R.id.dialog_title_container);
		mTitle = (TextView) rootView.findViewById(R.id.dialog_title);
		mMessage = (TextView) rootView.findViewById(R.id.dialog_message);

		mOperationButtonContainer = (ViewGroup) rootView.findViewById(R.id.dialog_operation_button_container);
		mNegativeButton = (Button) rootView.findViewById(R.id.dialog_negative_button);
		mPositiveButton = (Button) rootView.findViewById(R.id.dialog_positive_button);
		
		// The title container is not hidden here; it keeps its layout-defined visibility until
		// setTitle or setIcon makes it visible.
		mMessage.setVisibility(View.GONE);
		mOperationButtonContainer.setVisibility(View.GONE);

		mNegativeButton.setVisibility(View.GONE);
		mPositiveButton.setVisibility(View.GONE);
	}
	public void setNegativeButtonGone()
	{
		mNegativeButton.setVisibility(View.GONE);
		// Also swaps the positive button's background drawable when the negative button is
		// removed.
		mPositiveButton.setBackgroundResource(R.drawable.rounded_corners_pop_right_left);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Each call appends, so calling it twice stacks two views in the container rather than
		// replacing the first.
		mCustomViewContainer.addView(View.inflate(this.getContext(), layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		mCustomViewContainer.addView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		mCustomViewContainer.addView(view, params);
	}

	@Override
	public void setTitle(int titleId) {
		this.setTitle(this.getContext().getString(titleId));
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitleContainer.setVisibility(View.VISIBLE);
		mTitle.setText(title);
	}

	public void setIcon(int iconId){
		this.setIcon(this.getContext().getResources().getDrawable(iconId));
	}

	public void setIcon(Drawable icon){
		mTitleContainer.setVisibility(View.VISIBLE);
	}

	public void setMessage(int messageId){
		this.setMessage(this.getContext().getString(messageId));
	}

	public void setMessage(CharSequence message){
		mMessage.setVisibility(View.VISIBLE);
		mMessage.setText(message);
	}
	public void setNegativeName(CharSequence name){
		mOperationButtonContainer.setVisibility(View.VISIBLE);
		mNegativeButton.setVisibility(View.VISIBLE);
		// A null or empty name falls back to the cancel string resource; setNegativeName(0) takes
		// this path because the int overload maps 0 to null.
		mNegativeButton.setText(TextUtils.isEmpty(name) ? this.getContext().getString(R.string.text_dialog_cancle) : name);
	}
	public void setNegativeName(int titleId){
		this.setNegativeName(titleId == 0 ? null : this.getContext().getString(titleId));
	}
	public void setNegativeClickListener(View.OnClickListener onClickListener){
		mOperationButtonContainer.setVisibility(View.VISIBLE);
		mNegativeButton.setVisibility(View.VISIBLE);

		// Setting a listener shows the button even if no name was set, and a null listener still
		// gives a button that closes the dialog.
		mNegativeButton.setOnClickListener(new OperationButtonClickListener(onClickListener));
	}

	public void setPositiveName(CharSequence name){
		mOperationButtonContainer.setVisibility(View.VISIBLE);
		mPositiveButton.setVisibility(View.VISIBLE);
		mPositiveButton.setText(TextUtils.isEmpty(name) ? this.getContext().getString(R.string.btn_ok) : name);
	}

	public void setPositiveName(int titleId){
		this.setPositiveName(titleId == 0 ? null : this.getContext().getString(titleId));
	}

	public void setPositiveClickListener(View.OnClickListener onClickListener){
		mOperationButtonContainer.setVisibility(View.VISIBLE);
		mPositiveButton.setVisibility(View.VISIBLE);

		mPositiveButton.setOnClickListener(new OperationButtonClickListener(onClickListener));
	}

	@Override
	public void dismiss() {
		// Applies only when the context is itself an Activity; while that Activity is finishing,
		// the dialog is left alone.
		if(this.getContext() instanceof Activity && ((Activity)this.getContext()).isFinishing()){
			return;
		}
		// Skips super.dismiss when the dialog is not showing, so a second dismiss call does
		// nothing.
		if(this.isShowing()){
			super.dismiss();
		}
	}

	/**
	 * Wraps a caller's click listener so that every button click also closes the dialog.
	 */
	class OperationButtonClickListener implements View.OnClickListener {

		private View.OnClickListener listener;

		public OperationButtonClickListener(View.OnClickListener onClickListener){
			this.listener = onClickListener;
		}

		@Override
		public void onClick(View v) {

			if(this.listener != null){
				this.listener.onClick(v);
			}

			// Runs after the callback, so the callback still sees the dialog open and can read its
			// views first.
			CustomAlertDialogAlignCenter.this.dismiss();
		}

	}

}
