/*
 * Parses an official post's detail reply. It reads the status and maps the whole reply text
 * through GsonTools onto an OfficialReleaseDetail.
 */
package com.brirenia.itennis.api.response.find;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.OfficialReleaseDetail;

import org.json.JSONObject;

/**
 * 官方发布详情接口
 * 
 */
public class OfficialDetailResponse extends APIResponse {

	private OfficialReleaseDetail officialDetail = new OfficialReleaseDetail();

	public OfficialDetailResponse(String result) throws Exception {
		super();
		JSONObject obj = new JSONObject(result);
		if (obj.has("status")) {
			status = obj.getInt("status");
		}

		// This assignment replaces the instance made by the field initializer, so
		// getOfficialDetail returns whatever the mapping produced.
		officialDetail = GsonTools.changeGsonToBean(result,
				OfficialReleaseDetail.class);

	}

	public OfficialReleaseDetail getOfficialDetail() {
		return officialDetail;
	}

}
