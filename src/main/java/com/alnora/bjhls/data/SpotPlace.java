package com.alnora.bjhls.data;

import com.alnora.bjhls.total.common.JsonTextProcess;

/**
 * 景点, 由 DataLoad 从 AudioTour/p/<id>/ 读入
 */
public class SpotPlace extends TourDataObject {

	/** 景点类型: 景点, 服务设施, 周边, 探索点 */
	public final static int TYPE_SPOT = 0;
	public final static int TYPE_COMMOD = 1;
	public final static int TYPE_PERIPHERY = 2;
	public final static int TYPE_EXPLORE = 3;

	String brief = "";

	public String getName() {
		return name;
	}

	public String getBrief() {
		return brief;
	}

	/** the spot's data folder AudioTour/p/<id> is named by its id */
	public int getFoldername() {
		return id;
	}

	public String getSpotAudioPath() {
		return audioPath;
	}

	public String getSpotIconPath() {
		return iconPath;
	}

	/** one spot for the map page */
	public String getJson() {
		return "{\"id\":" + id + ",\"name\":\"" + JsonTextProcess.specialCharFilter(name)
				+ "\",\"type\":" + type + ",\"lat\":" + latitude + ",\"lng\":" + longitude
				+ ",\"brief\":\"" + JsonTextProcess.specialCharFilter(brief) + "\"}";
	}

	@Override
	public int getTourDataType() {
		return 3;
	}
}
