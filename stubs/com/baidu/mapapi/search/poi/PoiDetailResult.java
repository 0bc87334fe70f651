/* Stand-in for the Baidu search SDK: the details of one place. The stand-in search makes no detail
 * searches, so none is ever delivered. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
