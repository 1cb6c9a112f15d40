/*
 * Shows a captured picture full-screen and lets the user keep or discard it. onCreate reads a file
 * path from the "tmpsavepath" extra, decodes that file into a bitmap held in a field, and shows
 * it. onClick then works on that same path and bitmap. Cancel frees the bitmap, deletes the file
 * and closes without setting a result. Confirm closes with result code 2 and passes the path back
 * under "finalsavepath".
 */
package com.alnora.bjhls.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alnora.bjhls.R;

import java.io.File;

public class FinishActivity extends Activity implements View.OnClickListener{
	
	private String strBitmapPath;
	Bundle bundle;
	private Bitmap bitmap;
	public final static int FINISH_REQUEST = 1000;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because window features can only be requested
		// before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.finish_activity);

		bundle = getIntent().getExtras();
		if(null != bundle){
			strBitmapPath = bundle.getString("tmpsavepath");
			Log.v("strBitmapPath","strBitmapPath======="+strBitmapPath);
		}
		
		
		ImageView im=(ImageView)findViewById(R.id.imageView1);	
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);
		
		bitmap = BitmapFactory.decodeFile(strBitmapPath);
		im.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			bitmap.recycle();
			File deletefile = new File(strBitmapPath);
			deletefile.delete();
			finish();
			break;
		case R.id.btn_sure:
			Intent intent=getIntent();
			Bundle bundle = new Bundle();
			bundle.putString("finalsavepath", strBitmapPath);
			intent.putExtras(bundle);
			this.setResult(2,intent);
			finish();
			break;


		default:
			break;
		}

	}
	

}
