/*
 * Serializable record of one city: its name, id, place, score, collect and to counts, and a
 * thumbnail file id. Every field is set once in the constructor and only read through getters
 * afterwards.
 */
package com.alnora.bjhls.total.model;

import java.io.Serializable;

public class CityObject implements Serializable {

	private String name;
	private int city_id;
	private int place;
	private int score;
	private int collect_num;
	private int to_num;
	private int thumb_file_id;

	/**
	 * @param city_id 城市ID
	 */
	public CityObject(String name, int city_id, int place, int score,
			int collect_num, int to_num, int thumb_file_id) {
		super();
		this.name = name;
		this.city_id = city_id;
		this.place = place;
		this.score = score;
		this.collect_num = collect_num;
		this.to_num = to_num;
		this.thumb_file_id = thumb_file_id;
	}

	public String getName() {
		return name;
	}

	public int getCity_id() {
		return city_id;
	}

	public int getPlace() {
		return place;
	}

	public int getScore() {
		return score;
	}

	public int getCollect_num() {
		return collect_num;
	}

	public int getTo_num() {
		return to_num;
	}

	public int getThumb_file_id() {
		return thumb_file_id;
	}
}
