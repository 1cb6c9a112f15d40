/*
 * Extends a scene download entry with a list of child scene entries, so a city can group its
 * scenes.
 */
package com.alnora.bjhls.downloadPack;

import java.util.List;

public class DownloadCityObject extends DownloadSceneObject {
	
	
	private List<DownloadSceneObject> sub;

	public List<DownloadSceneObject> getSub() {
		return sub;
	}

	public void setSub(List<DownloadSceneObject> sub) {
		this.sub = sub;
	}
	
	
}
