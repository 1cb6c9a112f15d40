/*
 * Loads one tour data object by id on a background thread, picking the loader from the type code,
 * and then passes it to the callback on the UI thread unless the task was cancelled.
 */
package com.alnora.bjhls.total.detail;

import android.os.AsyncTask;

import com.alnora.bjhls.data.DataLoad;
import com.alnora.bjhls.data.ITourData;
import com.alnora.bjhls.total.network.ServerConnectionReturn2;

public class LoadITourDataAsyncTask extends AsyncTask<Void, Integer, Integer>{
	private int id;
	private int type;                 // 0 city, 2 scene, 3 spot
	private ServerConnectionReturn2 serverConnectionReturn2;
	private ITourData iTourData;

	
	public LoadITourDataAsyncTask(int id, int type, ServerConnectionReturn2 serverConnectionReturn2){
		this.id = id;
		this.type = type;
		this.serverConnectionReturn2 = serverConnectionReturn2;
	}
	

	@Override
	protected Integer doInBackground(Void... params) {

		if(!isCancelled()){
			// A type code other than 0, 2 or 3 loads nothing, so the callback receives null.
			if(type == 0){
				iTourData = DataLoad.loadCityObject(id);	
			}else if(type == 2){
				iTourData = DataLoad.loadSceneObject(id);	
			}else if(type == 3){
				iTourData = DataLoad.loadSpotPlace(id);
			}
		}
		
		return null;
	}
	 
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		
		if(!isCancelled()){
			if(serverConnectionReturn2 != null){
				serverConnectionReturn2.ServerConnectionReturn2(iTourData);
			}
		}
	}
		
}
