/*
 * A start-up activity that opens SplashActivity at once and closes itself. It also holds
 * runtime-permission helpers: a list of permissions, a check that appends an ungranted permission
 * to that list, and a request step. The result callback for that request runs the request step
 * again when the request code is 1.
 */
package com.alnora.bjhls;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PermissionTestActivity extends AppCompatActivity  {
	private int needPermissionSize=0;
	private List<String> permissionList;
	List<String> needPermissionList = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// gotoMainActivity calls finish() after starting SplashActivity, which removes this
		// activity from the back stack.
		gotoMainActivity();
	}

	@SuppressLint({ "InlinedApi", "Override" })
	private void initPermissionList() {
		permissionList = new ArrayList<String>();
		permissionList.add(Manifest.permission.INTERNET);
		permissionList.add(Manifest.permission.ACCESS_NETWORK_STATE);
		permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		permissionList.add(Manifest.permission.READ_CONTACTS);
		permissionList.add(Manifest.permission.READ_PHONE_STATE);
		permissionList.add(Manifest.permission.ACCESS_WIFI_STATE);
		permissionList.add(Manifest.permission.RECEIVE_SMS);
		permissionList.add(Manifest.permission.GET_TASKS);
		permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
		permissionList.add(Manifest.permission.WRITE_CONTACTS);
		permissionList.add(Manifest.permission.WRITE_SETTINGS);
		permissionList.add(Manifest.permission.CHANGE_CONFIGURATION);
		permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
		permissionList.add(Manifest.permission.CHANGE_WIFI_STATE);
		permissionList.add(Manifest.permission.RECORD_AUDIO);
		permissionList.add(Manifest.permission.VIBRATE);
		permissionList.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
		permissionList.add(Manifest.permission.READ_PHONE_STATE);
		permissionList.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
		permissionList.add(Manifest.permission.ACCOUNT_MANAGER);
		permissionList.add(Manifest.permission.GET_ACCOUNTS);
		permissionList.add(Manifest.permission.CAMERA);
		permissionList.add(Manifest.permission.WAKE_LOCK);
	}

	@SuppressLint({ "NewApi", "Override" })
	private boolean needAddPermission(String p){
		if(checkSelfPermission(p)!= PackageManager.PERMISSION_GRANTED) {
			permissionList.add(p);
			if(!shouldShowRequestPermissionRationale(p)){
				return false;
			}
		}
		return true;
	}

	private boolean isSDK23(){
		if(Build.VERSION.SDK_INT>=23){
			return true;
		}
		return false;
	}
	private void gotoMainActivity(){
		Intent in=new Intent(this,SplashActivity.class);
		startActivity(in);
		finish();
	}
	@TargetApi(23)
	private void requestPermission(List<String> permissionList){
		// needPermissionList is created on first use and cleared on each call, so each call starts
		// from an empty list. If the list is still empty afterwards, control goes to
		// SplashActivity instead of a request.
		if(needPermissionList==null)
			needPermissionList = new ArrayList<String>();
		needPermissionList.clear();
		for(int i=0;i<permissionList.size();i++){
		}
		Log.e("test", "aaaa"+needPermissionList.size());
		if(needPermissionList.size()>0){
			needPermissionSize=needPermissionList.size();
			// The list is copied into an array because requestPermissions takes a String[].
			// Request code 1 ties this request to the matching case in onRequestPermissionsResult.
			String[] temp=new String[needPermissionList.size()];
			for(int i=0;i<needPermissionList.size();i++){
				temp[i]=needPermissionList.get(i);
			}
			requestPermissions(temp, 1);
		}else{
			gotoMainActivity();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			Log.e("test", permissions.length+","+grantResults.length);
		// Request code 1 reruns requestPermission with permissionList, and any other code goes to
		// the base class.
		switch (requestCode) {
		case 1:
			requestPermission(permissionList);
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
