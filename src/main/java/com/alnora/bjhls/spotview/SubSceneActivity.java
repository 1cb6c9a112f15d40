/*
 * Shows one sub-scene in a pull-to-zoom list. The header image comes from the image cache, and a
 * top bar holds back, map and third-party navigation buttons. onCreate finds the scene in MyApp's
 * sceneList by the sub_scene_id extra and builds the views. onResume then refreshes the header,
 * the adapter and the navigation target from that scene. Tapping the header opens AlbumView with
 * the scene's images, gated by the network status. A status of 0 shows a toast, and 1 opens the
 * album directly. Any other value shows a reminder dialog unless first_pref already holds
 * wifiremind = true. The dialog's checkbox state is kept in wifiremind and saved when OK is
 * pressed.
 */
package com.alnora.bjhls.spotview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnora.bjhls.AlbumView;
import com.alnora.bjhls.BaseActivity;
import com.alnora.bjhls.MyApp;
import com.alnora.bjhls.R;
import com.alnora.bjhls.SingleSpotWebActivity;
import com.alnora.bjhls.data.SceneObject;
import com.alnora.bjhls.happytour.utils.DefinitionAdv;
import com.alnora.bjhls.happytour.utils.ThirdpartyNavigationUtil;
import com.alnora.bjhls.image.ImageDownLoader;
import com.alnora.bjhls.ui.PullToZoomListView;
import com.alnora.bjhls.ui.StatusBarTint;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SubSceneActivity extends BaseActivity {
    /**
     * The single reminder dialog. It is dismissed before a new one replaces it.
     */
    private AlertDialog mInfoDialog;
    /**
     * Mirrors the dialog checkbox, and its value is written to first_pref when OK is pressed.
     */
    private boolean     wifiremind = false;
    private CheckBox cb_select;
    private SceneObject           sub_scene_object;
    private ImageButton           menu_back;
    private PullToZoomListView    listView;
    ImageView img_top;
    private ThirdpartyNavigationUtil thirdpartyNavigationUtil;
    private ImageButton btn_thirdparty_navi;
    private int                   sub_scene_id;

    SubSceneAdapter subSceneAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // -1 when the extra is missing. getSceneObject then returns null for it unless a scene has
        // id -1.
        sub_scene_id = bundle.getInt("sub_scene_id", -1);
        Log.e("tesr", sub_scene_id + "");
        sub_scene_object = getSceneObject(sub_scene_id);

        if (sub_scene_object == null) {
            finish();
        }

        initView();
        // Uses btn_thirdparty_navi, which initView assigns, so it has to follow initView.
        thirdpartyNavigationUtil = new ThirdpartyNavigationUtil(this,btn_thirdparty_navi);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Bitmap headerBmp = null;
        if (sub_scene_object!=null){
            // Only the cached thumbnail is used. On a cache miss, the default picture is shown
            // instead.
            headerBmp = ImageDownLoader.getShareImageDownLoader().showCacheBitmap(sub_scene_object.getThumbPath());
        }

        if (headerBmp!=null){
            listView.getHeaderView().setImageBitmap(headerBmp);
        }else {
            listView.getHeaderView().setImageResource(R.drawable.defaultpicture);
        }

        subSceneAdapter.notifyDataSetChanged();

        // Re-targets navigation on every resume with the scene's latitude, longitude and name.
        thirdpartyNavigationUtil.initThirdpartyNavi(sub_scene_object.getLatitude(),sub_scene_object.getLongitude(),sub_scene_object.getTourName());
    }

    @SuppressLint("NewApi")
    private void initView() {
        StatusBarTint.fullTintActivity(this);
        setContentView(R.layout.layout_subscene);

        listView = (PullToZoomListView) findViewById(R.id.listview);
        // Called before spot_info_top_layout and the header view are read below.
        listView.loadSpotInfoHeadLayout();

        RelativeLayout spot_info_top_layout = listView.spot_info_top_layout;
        int statusBarHeight = getStatusBarHeight();
        if (spot_info_top_layout!=null&&statusBarHeight>0){
            // The cast requires the top bar's parent to use FrameLayout parameters. The margin
            // pushes the bar below the status bar and is skipped when the height lookup returns 0.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) spot_info_top_layout.getLayoutParams();
            params.setMargins(0,statusBarHeight,0,0);
            spot_info_top_layout.setLayoutParams(params);
        }

        btn_thirdparty_navi = (ImageButton) spot_info_top_layout.findViewById(R.id.btn_thirdparty_navi);

        img_top = listView.getHeaderView();
        img_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when the scene has no images.
                if (sub_scene_object != null && sub_scene_object.getImages().size() > 0) {
                    SharedPreferences preferencedata = MyApp.getInstance().getSharedPreferences("first_pref", Context.MODE_PRIVATE);
                    // checkNetworkStatus is called once for the 0 test and again for the 1 test.
                    if (MyApp.checkNetworkStatus() == 0) {
                        Toast.makeText(SubSceneActivity.this, R.string.data_disconnect, Toast.LENGTH_LONG).show();
                    } else if (MyApp.checkNetworkStatus() != 1) {

                        if (!preferencedata.getBoolean("wifiremind", false)) {
                            wifidialog();
                        } else {
                            showImageList();
                        }
                    } else {

                        showImageList();
                    }
                }
            }
        });

        menu_back = (ImageButton) spot_info_top_layout.findViewById(R.id.menu_back);
        ImageButton btn_spot_coord = (ImageButton) spot_info_top_layout.findViewById(R.id.btn_spot_coord);
        btn_spot_coord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the single-spot map page with the scene's type, name and tour id.
                Intent intent = new Intent(SubSceneActivity.this, SingleSpotWebActivity.class);
                intent.putExtra("type", sub_scene_object.getScene_type());
                intent.putExtra("name", sub_scene_object.getScene_name());
                intent.putExtra("id", sub_scene_object.getTourId());
                startActivity(intent);
            }
        });

        menu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.getHeaderView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        // INVISIBLE keeps the head layout's space in the layout, unlike GONE.
        listView.spot_info_head_layout.setVisibility(View.INVISIBLE);

        thirdpartyNavigationUtil = new ThirdpartyNavigationUtil(this, listView.spot_info_top_layout.findViewById(R.id.btn_thirdparty_navi));

        subSceneAdapter = new SubSceneAdapter(this, sub_scene_object);
        listView.setAdapter(subSceneAdapter);
    }

    private void showImageList() {
        Bundle bundle = new Bundle();
        // The album always opens at the first image.
        bundle.putInt("cur_index", 0);
        Intent intent = new Intent(SubSceneActivity.this, AlbumView.class);

        ArrayList<String> cur_listArrayList = new ArrayList<String>();
        cur_listArrayList.addAll(sub_scene_object.getImages());

        bundle.putString("cur_imgdir", DefinitionAdv.getImagePath());

        // Passes the image directory and the download root, and the album resolves each name in
        // cur_list against them.
        bundle.putString("cur_imgroot", DefinitionAdv.getImageDownloadUrl("", 1));
        // The key is cur_name, but the value is the scene's integer tour id.
        bundle.putInt("cur_name", sub_scene_object.getTourId());
        bundle.putStringArrayList("cur_list", cur_listArrayList);

        bundle.putString("titlename", sub_scene_object.getScene_name());

        intent.putExtras(bundle);
        startActivity(intent);
    }


    private void dismissInfoDialog() {
        if (mInfoDialog != null) {
            mInfoDialog.dismiss();
        }
    }

    private void wifidialog() {
        dismissInfoDialog();

        View layout = LayoutInflater.from(this).inflate(R.layout.view_wifidialog, null);

        // Built from a custom layout, so the message and checkbox live in that view rather than in
        // the builder's message.
        mInfoDialog = new AlertDialog.Builder(this, R.style.dialog_material_design).setView(layout).create();

        TextView tv_message = (TextView) layout.findViewById(R.id.tv_message);
        cb_select = (CheckBox) layout.findViewById(R.id.cb_select);

        String message = getResources().getString(R.string.wifi_disconnect_online_warning);
        String title = getResources().getString(R.string.title_wifi_disconnect);

        mInfoDialog.setTitle(title);
        mInfoDialog.setIcon(R.drawable.icon);

        tv_message.setText(message);


        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener, but only OK acts. Cancel just closes the
                // dialog, without saving anything or opening the album.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    if (wifiremind) {
                        SharedPreferences preferences = MyApp.getInstance().getSharedPreferences("first_pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor preEditor = preferences.edit();
                        preEditor.putBoolean("wifiremind", true);
                        // commit writes synchronously. Once true is stored, later header taps skip
                        // this dialog and go straight to the album.
                        preEditor.commit();
                    } else {
                        SharedPreferences preferences = MyApp.getInstance().getSharedPreferences("first_pref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor preEditor = preferences.edit();
                        preEditor.putBoolean("wifiremind", false);
                        preEditor.commit();
                    }
                    showImageList();
                }
            }
        };
        mInfoDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.btn_ok), onClickListener);
        mInfoDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.text_dialog_cancle), onClickListener);

        cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only changes the field. Nothing is saved until OK is pressed.
                wifiremind = isChecked;
            }
        });
        mInfoDialog.show();
    }

    /**
     * Linear search over MyApp's sceneList that compares scene ids, despite the parameter name. It
     * returns the first match, or null when nothing matches or the list is empty.
     */
    private SceneObject getSceneObject(int tourId) {
        List<SceneObject> list = MyApp.getInstance().sceneList;
        for (int i = 0; i < list.size(); i++) {
            SceneObject data = list.get(i);
            if (data.getScene_id() == tourId)
                return data;
        }
        return null;

    }

    private int getStatusBarHeight() {
        // 先获取Class，再获取Field，再获取status_bar_height
        Class<?> c;
        Object obj;
        Field field;
        int x;
        int sbar = 0;
        try {
            // Reflects into the platform's internal dimension table. Any failure, such as a
            // missing class or field, falls through to the catch and returns 0.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The field holds a resource id, which getDimensionPixelSize then converts into pixels
            // for the current display.
            x = Integer.parseInt(field.get(obj).toString());
            sbar = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("test", "statusbar_height" + sbar);
        return sbar;
    }
}
