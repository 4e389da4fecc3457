/*
 * Reads only the status number from a court-cancel reply. Malformed JSON, or a status value that
 * cannot convert to an int, makes the constructor throw.
 */
package com.brirenia.itennis.api.response.mytennis;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

public class CancelCourtResponse extends APIResponse {

	public  CancelCourtResponse(String result) throws Exception{
		  
		  JSONObject  object = new JSONObject(result);
			
			if(object.has("status"))
				status = object.getInt("status");
	  
	        }
}
