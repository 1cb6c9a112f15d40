/*
 * Serializable, mutable record of city or scene info: a name, sort id, link type and name, url,
 * and a list of Sub entries. The constructor and setSub keep the given list itself, not a copy, so
 * outside changes to it show here. Serializing needs every element of sub to be serializable at
 * runtime.
 */
package com.alnora.bjhls.total.model;

import java.io.Serializable;
import java.util.List;

/**
 * 城市与景区的信息数据
 */
public class InfoDataObject implements Serializable {

	/**
	 * @param sub
	 *            二级数据
	 */
	public InfoDataObject(String name, int sort_id,
			int link_type, String link_name, String url, List<Sub> sub) {
		super();
		this.name = name;
		this.sort_id = sort_id;
		this.link_type = link_type;
		this.link_name = link_name;
		this.url = url;
		this.sub = sub;
	}

	private String name;
	private int sort_id;
	private int link_type;
	private String link_name;
	private String url;
	/**
	 * 子数据
	 */
	private List<Sub> sub;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setSort_id(int sort_id) {
		this.sort_id = sort_id;
	}

	public int getSort_id() {
		return sort_id;
	}

	public void setLink_type(int link_type) {
		this.link_type = link_type;
	}

	public int getLink_type() {
		return link_type;
	}

	public void setLink_name(String link_name) {
		this.link_name = link_name;
	}

	public String getLink_name() {
		return link_name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setSub(List<Sub> sub) {
		this.sub = sub;
	}

	public List<Sub> getSub() {
		return sub;
	}

}
