/*
 * Builds a vertical container that holds a PlayView and a ReportView, and only one of them is
 * shown at a time. The PlayView is 144×48 dp and starts hidden, and the ReportView fills the width
 * below it. A progress press on the PlayView shows the ReportView and hides the view passed to
 * that callback. A hide press on the ReportView shows the PlayView and hides the ReportView, which
 * passes itself. The two fields are shared by both listeners, so init must create both views
 * before it registers them.
 */
package com.alnora.bjhls.spotreport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ReportControl extends LinearLayout
{
    private PlayView      playView;
    private ReportView reportView;

    /**
     * The four-argument LinearLayout constructor only exists from API 21, so the lint warning is
     * suppressed here.
     */
    @SuppressLint("NewApi")
    public ReportControl(Context context , AttributeSet attrs , int defStyleAttr , int defStyleRes)
    {
        super(context , attrs , defStyleAttr , defStyleRes);
        // Each constructor ends in init, so the children and listeners exist whichever path is
        // used to build the control.
        init();
    }

    public ReportControl(Context context , AttributeSet attrs , int defStyleAttr)
    {
        super(context , attrs , defStyleAttr);
        init();
    }

    public ReportControl(Context context , AttributeSet attrs)
    {
        super(context , attrs);
        init();
    }

    public ReportControl(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        setOrientation(VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT ,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        playView = new PlayView(getContext());
        // Size is set in pixels through dp2Px. At density 2.0 this gives 288×96 px.
        ViewGroup.LayoutParams playViewLayoutParams = new ViewGroup.LayoutParams(dp2Px(getContext() , 144) ,
                dp2Px(getContext() , 48));
        playView.setLayoutParams(playViewLayoutParams);
        addView(playView);
        // Hidden until the report is dismissed, so at first only the report shows.
        playView.setVisibility(GONE);

        reportView = new ReportView(getContext());
        LinearLayout.LayoutParams reportViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT ,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        reportView.setLayoutParams(reportViewLayoutParams);
        addView(reportView);

        playView.setOnPressListener(new PlayView.OnPressListener()
        {
            @Override
            public void onStopPress()
            {
            }

            @Override
            public void onProgressPress(View view)
            {
                reportView.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            }
        });

        reportView.setOnHidePressListener(new ReportView.OnHidePressListener()
        {
            @Override
            public void onHidePress(View view)
            {
                playView.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 将dp转换为与之相等的px
     */
    private int dp2Px(Context context , float dpVal)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
        // example, 48 dp at density 1.33 gives 63.84 + 0.5 = 64.34, which becomes 64.
        return (int) (dpVal * scale + 0.5f);
    }
}
