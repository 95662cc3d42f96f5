/*
 * Stand-in for the AMap map SDK (not served by any registry): a camera move, which the stand-in map
 * does not draw.
 */
package com.amap.api.maps;

public class CameraUpdate {
}
