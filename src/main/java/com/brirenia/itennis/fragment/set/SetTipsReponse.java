/*
 * Parses a response body: reads "status" into the inherited status field when present, then maps
 * the whole JSON text onto PrivacyData. The constructor throws if the text is not a JSON object.
 */
package com.brirenia.itennis.fragment.set;

import ab.util.GsonTools;

import com.brirenia.itennis.api.response.APIResponse;
import com.brirenia.itennis.bean.PrivacyData;

import org.json.JSONObject;

public class SetTipsReponse extends APIResponse
{
	private PrivacyData data;
	public SetTipsReponse(String result) throws Exception {
        JSONObject obj = new JSONObject(result);
        if (obj.has("status")) {
            this.status = obj.getInt("status");
        }
        // The entire body, not a "data" member, is mapped, so PrivacyData fields are matched
        // against the top-level keys.
        data=GsonTools.changeGsonToBean(result,PrivacyData.class);
    }

	public PrivacyData getData() {
		return data;
	}
}
