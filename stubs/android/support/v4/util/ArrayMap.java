/*
 * Stand-in for android.support.v4.util.ArrayMap (support-v4, not served by any registry
 * here): a HashMap.
 */
package android.support.v4.util;

import java.util.HashMap;

/**
 * Iteration order is HashMap's, not the hash-sorted order of the real ArrayMap.
 */
public class ArrayMap<K, V> extends HashMap<K, V> {
}
