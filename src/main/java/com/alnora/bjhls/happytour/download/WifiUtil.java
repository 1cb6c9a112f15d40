/*
 * Declares an empty class with no fields or methods.
 */
package com.alnora.bjhls.happytour.download;

public class WifiUtil
{
}
