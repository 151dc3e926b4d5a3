package com.misaza.recetas.helpers;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends UserFunctions' requests and parses the answers. Each method returns null when the request
 * or the parsing fails.
 */
public class JSONParser {

	/**
	 * Posts the pairs as a form and returns the answer parsed as a JSONObject.
	 */
	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
		try {
			return new JSONObject(read(post(url, params)));
		} catch (Exception e) {
			Log.e("JSON Parser", "Error en la petición a " + url + ": " + e);
			return null;
		}
	}

	/**
	 * Posts the pairs as a form and returns the answer parsed as a JSONArray.
	 */
	public JSONArray getJSONArrayFromUrl(String url, List<NameValuePair> params) {
		try {
			return new JSONArray(read(post(url, params)));
		} catch (Exception e) {
			Log.e("JSON Parser", "Error en la petición a " + url + ": " + e);
			return null;
		}
	}

	private HttpURLConnection post(String url, List<NameValuePair> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : params) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		return connection;
	}

	private String read(HttpURLConnection connection) throws IOException {
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			answer.write(buffer, 0, n);
		}
		in.close();
		return answer.toString("UTF-8");
	}
}
