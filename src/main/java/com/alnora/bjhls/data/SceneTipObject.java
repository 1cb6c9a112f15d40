/*
 * Holds a scene-level tip with an id, a name, coordinates and a spoken brief, served through
 * ITourData. Most display and zoom members are fixed at zero, empty or null. Two values are filled
 * on first read: the map coordinate, converted from latitude and longitude, and the brief, taken
 * from TracePointFilter for this scene. Set the coordinates and name before those first reads,
 * because both results are then cached.
 */
package com.alnora.bjhls.data;

import com.alnora.bjhls.service.GeoCoordinate;
import com.alnora.bjhls.trace.TracePointFilter;

public class SceneTipObject implements ITourData{

	public final static int Wait_Play = 100;
	public final static int Already_Play = 101;
	
    private int id = -1;
    private int playStatus = Already_Play;

    private String name = "";
    private String strTtsBrief = "";
    private double latitude = 999;
    private double longitude = 999;
    /**
     * The parent id and type have no setters here, so getParentId and getParentType always return
     * -1.
     */
    private int parentSceneId = -1;
    private int parentSceneType  = -1;
    private GeoCoordinate mGeoCoordinate = null;

    public SceneTipObject() {
    }

    public int getPlayStatus() {
		return playStatus;
	}
	public void setPlayStatus(int playStatus) {
		this.playStatus = playStatus;
	}
    
    @Override
    public boolean isPlay() {
        return false;
    }


	@Override
	public int getId() {
		return id;
	}

	@Override
	public int getTourId() {
		return id;
	}

	@Override
	public String getTourName() {
		return name;
	}

	@Override
	public String getThumbPath() {
		return "";
	}

	@Override
	public String getThumbName() {
		return "";
	}

	@Override
	public double getTourScore() {
		return 0;
	}

	@Override
	public int getTourType() {
		return 0;
	}

	@Override
	public boolean isAudio() {
		return false;
	}

	@Override
	public String getAudioPath() {
		return null;
	}
	





	@Override
	public int getMinZoom() {
		return 0;
	}

	@Override
	public int getMaxZoom() {
		return 0;
	}

	@Override
	public int getLabelZoom() {
		return 0;
	}

	@Override
	public int getToSelfDistance() {
		return 0;
	}

	@Override
	public double getTourRadius() {
		return 0;
	}
	
	@Override
	public void setTourRadius(double radiuse) {}
	
	
	@Override
	public int getParentType() {
		return parentSceneType;
	}

	@Override
	public int getParentId() {
		return parentSceneId;
	}

	@Override
	public GeoCoordinate getGeoCoordinate() {
		// The coordinate is created on the first call and this tip is passed to its setTag. Later
		// setLatitude or setLongitude calls leave the cached coordinate unchanged.
		if(mGeoCoordinate == null){
			mGeoCoordinate = GeoCoordinate.autoConvertCoord(latitude,longitude);
			mGeoCoordinate.setTag(this);
		}
		return mGeoCoordinate;
	}
    
    
    
    public void setTtsBrief(String str) {
		strTtsBrief = str;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}


	@Override
	public boolean isTrueAudio() {
		return false;
	}

	@Override
	public int getTourDataType() {
		return 0;
	}

	@Override
	public double getTourLat() {
		return latitude;
	}

	@Override
	public double getTourLng() {
		return longitude;
	}
	
	@Override
	public String getLabelPath() {
		return "";
	}
	
	@Override
	public String getIconPath(){
		return null;
	}

	@Override
	public String getSelectIconPath() {
		return null;
	}
	
	@Override
	public String getTtsBrief() {
		// An empty brief, which is the starting value, makes this call generate one from the tip's
		// current data. Calling setTtsBrief("") forces a fresh brief on the next call.
		if(strTtsBrief.equals("")){
			strTtsBrief = TracePointFilter.getInfoEnterScene(this);
		}
		return strTtsBrief;
	}
}
