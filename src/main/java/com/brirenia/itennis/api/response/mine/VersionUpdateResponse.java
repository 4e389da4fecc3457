/*
 * Builds a Version from four optional top-level keys of an update reply, versionCode, versionName,
 * url and description, and reads the status code as well.
 */
package com.brirenia.itennis.api.response.mine;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.Version;

import org.json.JSONObject;

public class VersionUpdateResponse extends APIResponse {

	private Version version;

	public VersionUpdateResponse(String result) throws Exception {
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}
		
		// The Version is always created, so getVersion never returns null; each absent key leaves
		// its field unset.
		version = new Version();
		if (obj.has("versionCode")) {
			version.setVersionCode(obj.getLong("versionCode"));
		}
		
		if (obj.has("versionName")) {
			version.setVersionName(obj.getString("versionName"));
		}
		
		if (obj.has("url")) {
			version.setUrl(obj.getString("url"));
		}
		
		if (obj.has("description")) {
			version.setDescription(obj.getString("description"));
		}
	}

	public Version getVersion() {
		return version;
	}

}
