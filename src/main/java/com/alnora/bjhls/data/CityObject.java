/*
 * A city holding its scenes and spots in two lists that DataLoad fills in spot.xml order; its type
 * code is 0.
 */
package com.alnora.bjhls.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市, 由 DataLoad 从 AudioTour/c/<id>/ 读入; 景区在前, 景点在后
 */
public class CityObject extends TourDataObject {

	public List<SceneObject> sceneList = new ArrayList<>();
	List<SpotPlace> spotList = new ArrayList<>();

	/**
	 * Returns a new list, scenes first and then spots, so changing it leaves the city's own lists
	 * as they are.
	 */
	public List<ITourData> getAllITourData() {
		List<ITourData> all = new ArrayList<ITourData>(sceneList);
		all.addAll(spotList);
		return all;
	}

	@Override
	public int getTourDataType() {
		return 0;
	}
}
