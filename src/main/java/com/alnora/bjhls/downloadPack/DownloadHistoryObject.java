/*
 * Keeps, per scene id, a list of file names, creating the map lazily so a new or deserialized
 * object with no map still works.
 */
package com.alnora.bjhls.downloadPack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadHistoryObject implements Serializable {

	private static final long serialVersionUID = -5998973858460848841L;
	
	private Map<Integer, List<String>> files;
	
	
	public Map<Integer, List<String>> getFileMap(){
		create();
		return files;
	}
	
	private void create(){
		if(files == null){
			files = new HashMap<Integer, List<String>>();
		}
	}
	
	
	public void addItem(int scene_id, List<String> newfileList){
		create();
		// Replaces any list already stored under the same scene id.
		files.put(scene_id, newfileList);
	}
	
	
}
