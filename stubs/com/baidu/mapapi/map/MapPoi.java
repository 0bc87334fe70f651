/* Stand-in for the Baidu map SDK: a point of interest of the base map. The stand-in map draws none,
 * so it never hands one to OnMapClickListener.onMapPoiClick. */
package com.baidu.mapapi.map;

public class MapPoi {
}
