/*
 * Reads only the status number from a registration-cancel reply. Malformed JSON, or a status that
 * cannot convert to an int, makes the constructor throw.
 */
package com.brirenia.itennis.api.response.mytennis;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

public class CancelRegistResponse extends APIResponse {

public  CancelRegistResponse(String result) throws Exception{
	  
	  JSONObject  object = new JSONObject(result);
		
		if(object.has("status"))
			status = object.getInt("status");
  
        }
}
