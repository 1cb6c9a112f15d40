/*
 * Sets up shared app state before subclasses build their screens. onCreate creates the speech
 * utility once per process, sets DefinitionAdv's root to the package name, and records the screen
 * size the first time it is unknown. onStart loads the floating-window drop zone before the base
 * start runs.
 */
package com.alnora.bjhls;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alnora.bjhls.floatwindow.MyWindowManager;
import com.alnora.bjhls.happytour.utils.DefinitionAdv;
import com.iflytek.cloud.SpeechUtility;

public class NewBaseFragmentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps each activity that extends this one from creating the speech
        // utility again.
        if (SpeechUtility.getUtility() == null) {
            SpeechUtility.createUtility(NewBaseFragmentActivity.this, "appid=" + DefinitionAdv.XunFeiAppId + ","
                    + "force_login=true");
        }

        DefinitionAdv.setRoot(MyApp.getInstance().getPackageName());

        // A width below 1 means no size has been stored yet, so the display is measured only once.
        if (DefinitionAdv.getScreenWidth() < 1) {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            DefinitionAdv.setScreen(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        MyWindowManager.loadDropzone();


        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }


    protected void startActivityAnimation() {

    }

    protected void exitActivityAnimation() {
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and runs the exit-animation hook, then still passes the event
        // on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            exitActivityAnimation();
        }
        return super.onKeyDown(keyCode, event);

    }
}
