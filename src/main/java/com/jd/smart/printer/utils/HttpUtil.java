package com.jd.smart.printer.utils;

import android.content.Context;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reading the answers of the JD cloud.
 */
public class HttpUtil {

	/**
	 * Whether the JD cloud did what it was asked: in its answer {"<method>_responce":
	 * {..., "<name>_result": {"code": ...}}} the result's code is 200. An answer that is not of that
	 * form (an error of the gateway, text that is not JSON) counts as not.
	 */
	public static boolean isSuccess200(Context context, String responseString) {
		try {
			JSONObject response = memberEndingWith(new JSONObject(responseString), "_responce");
			JSONObject result = (response == null) ? null : memberEndingWith(response, "_result");
			return result != null && "200".equals(result.optString("code"));
		} catch (Exception e) {
			return false;
		}
	}

	private static JSONObject memberEndingWith(JSONObject json, String suffix) {
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			if (key.endsWith(suffix)) {
				return json.optJSONObject(key);
			}
		}
		return null;
	}
}
