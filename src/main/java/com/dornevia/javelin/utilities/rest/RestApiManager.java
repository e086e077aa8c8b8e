/*
 * Wraps one HTTP call: it holds the target uri, optional name-value params and one of two receiver
 * kinds, builds the matching Apache HTTP request, and hands it with this manager to RestAPITask.
 * delete and get put the params in the query string, while post and put send them as a
 * form-encoded body. resultReceived turns a response body into parsed JSON for whichever receiver
 * the constructor set.
 */
package com.dornevia.javelin.utilities.rest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestApiManager {

	String uri;
	RestResultReceiver restResultReceiver;
	ResultReceiver resultReceiver;
	/**
	 * Picks which receiver resultReceived calls; only the first constructor sets it true.
	 */
	Boolean usingRestResultReceiver = false;
	List<NameValuePair> param = null;

	public RestApiManager(String uri, RestResultReceiver resultReceiver,
			List<NameValuePair> param) {
		this.uri = uri;
		this.param = param;

		this.restResultReceiver = resultReceiver;
		this.usingRestResultReceiver = true;
	}

	/**
	 * With no params, urlEncoded yields just uri followed by "?".
	 */
	public RestApiManager(String uri, ResultReceiver resultReceiver) {
		this.uri = uri;
		this.resultReceiver = resultReceiver;
	}

	public RestApiManager(String uri, ResultReceiver resultReceiver,
			List<NameValuePair> param) {
		this.uri = uri;
		this.param = param;
		this.resultReceiver = resultReceiver;
		this.usingRestResultReceiver = false;
	}

	public void delete() {
		HttpRequestBase req = new HttpDelete(urlEncoded());
		new RestAPITask(this, req).execute();
	}

	private String urlEncoded() {
		// Builds uri plus "?", then each pair as encoded name=value followed by "&"; for uri "/s"
		// with pairs (q, "a b") and (n, 2) the result is "/s?q=a+b&n=2&".
		String newUri = uri + "?";

		String type = "UTF-8";
		if (param != null) {
			for (NameValuePair p : param) {
				try {
					newUri += URLEncoder.encode(p.getName(), type) + "="
							+ URLEncoder.encode(p.getValue(), type) + "&";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return newUri;
	}

	public void get() {
		HttpRequestBase req = new HttpGet(urlEncoded());
		new RestAPITask(this, req).execute();
	}

	public void post() {
		HttpPost req = new HttpPost(uri);
		UrlEncodedFormEntity paramEncoded = null;
		if (param != null) {
			try {
				paramEncoded = new UrlEncodedFormEntity(param);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			req.setEntity(paramEncoded);
		}
		new RestAPITask(this, req).execute();
	}

	public void put() {
		HttpPut req = new HttpPut(uri);
		UrlEncodedFormEntity paramEncoded = null;
		if (param != null) {
			try {
				paramEncoded = new UrlEncodedFormEntity(param);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			req.setEntity(paramEncoded);
		}
		new RestAPITask(this, req).execute();
	}

	/**
	 * A body that parses as an object is delivered as a JSONObject; otherwise it is retried as a
	 * JSONArray, and if that also fails the receiver gets a null array. A null body skips parsing
	 * and delivers null.
	 */
	public void resultReceived(String responseBody) {
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		if (responseBody != null) {
			try {
				jsonObject = new JSONObject(responseBody);
			} catch (JSONException e) {
				// not an object, so try parsing the body as an array
				try {
					jsonArray = new JSONArray(responseBody);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				if (usingRestResultReceiver) {
					restResultReceiver.preResultReceived(jsonArray);
				} else {
					resultReceiver.preResultReceived(jsonArray);
				}
				// Returning here keeps the array path from also delivering the null jsonObject
				// below.
				return;
			}
		}
		if (usingRestResultReceiver) {
			restResultReceiver.preResultReceived(jsonObject);
		} else {
			resultReceiver.preResultReceived(jsonObject);
		}
	}
}
