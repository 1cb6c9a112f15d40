/*
 * Builds cities, scenes and spots from the XML and text files under AudioTour/c, s and p, one
 * folder per id. Each load method parses index.xml into the shared fields and adds its own extras.
 * For cities and scenes it then reads spot.xml and calls loadSceneObject or loadSpotPlace for each
 * child, so one call loads a whole tree. A missing or unparsable index.xml makes a load return
 * null, and that child is left out; missing text files become empty strings. ids lists the folders
 * that MyApp.loadTourData walks.
 */
package com.alnora.bjhls.data;

import com.alnora.bjhls.MyApp;
import com.alnora.bjhls.happytour.utils.DefinitionAdv;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 读入 DataDownloadClass 存在 AudioTour/{c,s,p}/<id>/ 下的数据:
 * index.xml 一个元素, 属性是对象自己的字段; spot.xml 城市或景区的子景区和景点 (按顺序);
 * guide.xml 城市或景区的导游词; 景点的 1.txt 简介, 2.txt 导游词.
 * 图片名在 DefinitionAdv.getImagePath() 下, 语音名在 AudioTour/audio/ 下.
 */
public class DataLoad {

	public static CityObject loadCityObject(int id) {
		Element e = readRoot("c", id, "index.xml");
		if (e == null) {
			return null;
		}
		CityObject city = new CityObject();
		fill(city, id, e);
		city.ttsBrief = guide("c", id);
		// Children get parent type 0 and this city's id.
		loadChildren("c", id, 0, city.sceneList, city.spotList);
		return city;
	}

	public static SceneObject loadSceneObject(int id) {
		Element e = readRoot("s", id, "index.xml");
		if (e == null) {
			return null;
		}
		SceneObject scene = new SceneObject();
		fill(scene, id, e);
		scene.sceneAudioPath = audio(e.getAttribute("sceneaudio"));
		scene.note = e.getAttribute("note");
		scene.ticket = e.getAttribute("ticket");
		scene.tips = e.getAttribute("tips");
		scene.sceneTts = e.getAttribute("tts");
		// Checked first because splitting an empty string would give one empty name; "a.jpg,b.jpg"
		// gives two names.
		if (e.getAttribute("images").length() > 0) {
			scene.images.addAll(Arrays.asList(e.getAttribute("images").split(",")));
		}
		scene.ttsBrief = guide("s", id);
		// Sub-scenes get parent type 2 and this scene's id. Loading them runs this method again,
		// so nesting goes as deep as the spot.xml files do.
		loadChildren("s", id, 2, scene.subSceneList, scene.spotList);
		return scene;
	}

	public static SpotPlace loadSpotPlace(int id) {
		Element e = readRoot("p", id, "index.xml");
		if (e == null) {
			return null;
		}
		SpotPlace spot = new SpotPlace();
		fill(spot, id, e);
		spot.brief = text(new File(folder("p", id), "1.txt"));
		spot.ttsBrief = text(new File(folder("p", id), "2.txt"));
		return spot;
	}

	/** the fields that index.xml gives every city, scene and spot */
	private static void fill(TourDataObject data, int id, Element e) {
		// The id comes from the folder name, not from index.xml. Absent numeric attributes become
		// 0, and absent names and paths become "".
		data.id = id;
		data.name = e.getAttribute("name");
		data.type = (int) number(e, "type");
		data.latitude = number(e, "lat");
		data.longitude = number(e, "lng");
		data.score = number(e, "score");
		data.radius = number(e, "radius");
		data.thumbPath = image(e.getAttribute("thumb"));
		data.iconPath = image(e.getAttribute("icon"));
		data.audioPath = audio(e.getAttribute("audio"));
	}

	private static void loadChildren(String kind, int id, int type, List<SceneObject> scenes, List<SpotPlace> spots) {
		Element e = readRoot(kind, id, "spot.xml");
		if (e == null) {
			return;
		}
		NodeList children = e.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			// Text and comment nodes between the child elements are skipped.
			if (!(node instanceof Element)) {
				continue;
			}
			int childId = (int) number((Element) node, "id");
			// Only elements named scene load as scenes; an element with any other name loads as a
			// spot. A child whose folder has no readable index.xml is dropped.
			if (node.getNodeName().equals("scene")) {
				SceneObject scene = loadSceneObject(childId);
				if (scene != null) {
					scene.parentType = type;
					scene.parentId = id;
					scenes.add(scene);
				}
			} else {
				SpotPlace spot = loadSpotPlace(childId);
				if (spot != null) {
					spot.parentType = type;
					spot.parentId = id;
					spots.add(spot);
				}
			}
		}
	}

	private static File folder(String kind, int id) {
		return new File(MyApp.getInstance().getStorageAudioTourPathString() + "/" + kind + "/" + id);
	}

	private static Element readRoot(String kind, int id, String name) {
		File file = new File(folder(kind, id), name);
		// Returns null without parsing when the file is absent or is a directory, and also when
		// parsing throws.
		if (!file.isFile()) {
			return null;
		}
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String guide(String kind, int id) {
		Element e = readRoot(kind, id, "guide.xml");
		// The root element's whole text, trimmed, or "" when the file is missing.
		return e == null ? "" : e.getTextContent().trim();
	}

	private static String text(File file) {
		try {
			// Read as UTF-8 and trimmed; any read failure gives "".
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
		} catch (Exception e) {
			return "";
		}
	}

	private static double number(Element e, String name) {
		String value = e.getAttribute(name);
		// An empty or absent attribute gives 0, and "12.5" gives 12.5. Callers that need an int
		// cast the result, so a type of "2.9" becomes 2.
		return value.length() == 0 ? 0 : Double.parseDouble(value);
	}

	private static String image(String name) {
		// Empty names stay empty, so a missing picture or audio is not turned into a folder path;
		// isAudio relies on that empty string.
		return name.length() == 0 ? "" : DefinitionAdv.getImagePath() + name;
	}

	private static String audio(String name) {
		return name.length() == 0 ? "" : MyApp.getInstance().getStorageAudioTourPathString() + "/audio/" + name;
	}

	/** the ids of the folders under AudioTour/c, s or p */
	public static List<Integer> ids(String kind) {
		List<Integer> ids = new ArrayList<>();
		String[] names = new File(MyApp.getInstance().getStorageAudioTourPathString(), kind).list();
		for (String name : names == null ? new String[0] : names) {
			// Only all-digit names count, so "12" is kept while "12a" and "tmp" are not. A missing
			// folder gives an empty list, and the ids come back in ascending numeric order.
			if (name.matches("\\d+")) {
				ids.add(Integer.parseInt(name));
			}
		}
		Collections.sort(ids);
		return ids;
	}
}
