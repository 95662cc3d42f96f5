/*
 * Stand-in for the AMap map SDK (not served by any registry): a marker image, which the stand-in map
 * does not draw.
 */
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
