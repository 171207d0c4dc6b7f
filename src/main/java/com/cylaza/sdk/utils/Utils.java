/*
 * Fetches a URL's whole body with a blocking GET on the calling thread, with connect and read each
 * limited to 10 seconds, and always disconnects before returning.
 */
package com.cylaza.sdk.utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {
	/** The body of a GET as bytes; null when the request fails. */
	public static byte[] httpGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// HttpURLConnection's getInputStream throws for a status of 400 or above, so such
			// responses end in the catch and give null, not their error body.
			try (InputStream in = conn.getInputStream()) {
				return in.readAllBytes();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
