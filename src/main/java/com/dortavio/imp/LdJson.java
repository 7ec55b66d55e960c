/*
 * Wraps JSONObject so handlers read fields leniently, with defaults instead of exceptions.
 */
package com.dortavio.imp;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object passed between the page and the platform; numbers sent as strings read as numbers. */
public class LdJson {
	private final JSONObject mJson;

	public LdJson() {
		mJson = new JSONObject();
	}

	public LdJson(String text) throws JSONException {
		mJson = new JSONObject(text);
	}

	public void addStr(String key, String value) {
		try {
			mJson.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** null when the key is absent */
	public String getStr(String key) {
		// isNull is also true for an explicit JSON null, and optString turns a number into text,
		// so 12 reads as "12".
		return mJson.isNull(key) ? null : mJson.optString(key);
	}

	public int getInt(String key) {
		// An absent or non-numeric value gives 0. A numeric string is parsed and any fraction cut
		// toward zero, so "12" gives 12 and 7.9 gives 7.
		return mJson.optInt(key);
	}

	public double getDouble(String key) {
		// The 0 fallback keeps a missing value from coming back as NaN.
		return mJson.optDouble(key, 0);
	}

	@Override
	public String toString() {
		return mJson.toString();
	}
}
