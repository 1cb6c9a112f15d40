package com.alnora.bjhls.total;

import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 承载 total 部分页面 (MyFragment) 的界面
 */
public class MyActivity extends AppCompatActivity {

	/** the pictures its pages loaded */
	public List<Bitmap> bmps = new ArrayList<Bitmap>();
}
