/* Stand-in for the Baidu search SDK: a place search by keyword, asked of the place search web API at
 * <base>/place/v2/search (the first page, of option.pageCapacity places), where <base> is the system
 * property server.url when set, else http://api.map.baidu.com. The result reaches the listener on the
 * main thread. */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class PoiSearch {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	/** The reply of the place search web API. */
	private static class Reply {
		int status;
		List<Place> results;
	}

	private static class Place {
		String name;
		String address;
		Location location;
	}

	private static class Location {
		double lat;
		double lng;
	}

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * This stub's searchInCity returns nothing and starts a new thread for each call, whereas the
	 * SDK's searchInCity returns a boolean that tells whether the request was sent.
	 */
	public void searchInCity(final PoiCitySearchOption option) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final PoiResult result = search(option);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onGetPoiResult(result);
						}
					}
				});
			}
		}).start();
	}

	private static PoiResult search(PoiCitySearchOption option) {
		PoiResult result = new PoiResult();
		try {
			String base = System.getProperty("server.url", "http://api.map.baidu.com").replaceAll("/+$", "");
			// This stub's option carries no page number, unlike the SDK's PoiCitySearchOption,
			// which has pageNum, so only the first page of results is ever requested.
			URL url = new URL(base + "/place/v2/search?query=" + encode(option.keyword) + "&region="
					+ encode(option.city) + "&page_size=" + option.pageCapacity + "&output=json");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			Reply reply;
			try (Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
				reply = new Gson().fromJson(in, Reply.class);
			} finally {
				connection.disconnect();
			}
			if (reply != null && reply.status == 0 && reply.results != null) {
				for (Place place : reply.results) {
					if (place.location == null) {
						continue;
					}
					PoiInfo info = new PoiInfo();
					info.name = place.name;
					info.address = place.address;
					info.location = new LatLng(place.location.lat, place.location.lng);
					result.pois.add(info);
				}
			}
			result.error = result.pois.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
		} catch (IOException | RuntimeException e) {
			result.pois.clear();
			result.error = SearchResult.ERRORNO.NETWORK_ERROR;
		}
		return result;
	}

	private static String encode(String text) throws IOException {
		return text == null ? "" : URLEncoder.encode(text, "UTF-8");
	}
}
