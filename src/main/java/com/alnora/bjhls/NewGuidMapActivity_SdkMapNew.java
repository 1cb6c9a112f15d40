/*
 * Holds only the auto-play flag, which MyApp.stopAutoPlay clears.
 */
package com.alnora.bjhls;

/**
 * 导游地图的自动播报开关 (导游地图本身不在本程序中)
 */
public class NewGuidMapActivity_SdkMapNew {
	public static boolean bIsAutoPlay = false;
}
