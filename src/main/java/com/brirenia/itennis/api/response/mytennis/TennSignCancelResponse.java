/*
 * Reads only the status number from a sign-up cancel reply. Malformed JSON, or a status that
 * cannot convert to an int, makes the constructor throw.
 */
package com.brirenia.itennis.api.response.mytennis;

import com.brirenia.itennis.api.response.APIResponse;

import org.json.JSONObject;

public class TennSignCancelResponse extends APIResponse {
	
	public  TennSignCancelResponse  (String result) throws Exception{
		
		 JSONObject obj = new JSONObject(result);
		 
		 if(obj.has("status"))
		  status = obj.getInt("status");
		
	   }

	
}
