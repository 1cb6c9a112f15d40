/*
 * Serializable record of one scene, with its city id, scene id, counts, score and thumbnail file
 * id. Fields are set only by the constructor and read through getters.
 */
package com.alnora.bjhls.total.model;

import java.io.Serializable;

public class SceneObject implements Serializable {
	
	/**
	 * 景区数据对象
	 * name 景区名称, city_id 城市ID, scene_id 景区ID,
	 * collect_num 收藏数量, to_num 去过数量, score 分数
	 */
	private String name;
	private int city_id;
	private int scene_id;
	private int collect_num;
	private int to_num;
	private int score;
	private int thumb_file_id;
	
	/**
	 * Order differs from CityObject: here score comes after collect_num and to_num, so swapping
	 * the two int lists silently mixes up values.
	 */
	public SceneObject(String name, int city_id, int scene_id, int collect_num,
			int to_num, int score, int thumb_file_id) {
		super();
		this.name = name;
		this.city_id = city_id;
		this.scene_id = scene_id;
		this.collect_num = collect_num;
		this.to_num = to_num;
		this.score = score;
		this.thumb_file_id = thumb_file_id;
	}

	public String getName() {
		return name;
	}

	public int getCity_id() {
		return city_id;
	}

	public int getScene_id() {
		return scene_id;
	}

	public int getCollect_num() {
		return collect_num;
	}

	public int getTo_num() {
		return to_num;
	}

	public int getScore() {
		return score;
	}

	public int getThumb_file_id() {
		return thumb_file_id;
	}
	
}
