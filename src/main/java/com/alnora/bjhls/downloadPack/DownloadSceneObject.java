/*
 * A serializable class with no fields or methods of its own.
 */
package com.alnora.bjhls.downloadPack;

import java.io.Serializable;

public class DownloadSceneObject implements Serializable {
}
