package com.alnora.bjhls.happytour.utils;

public class DefinitionAdv {

	// root of the tour data server; runs and tests point it at this machine
	public static String SERVER_ROOT = "http://www.tourdata.example";
}
