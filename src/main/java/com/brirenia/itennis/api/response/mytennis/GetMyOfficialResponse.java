/*
 * Adds nothing to GetOfficialResponse: the constructor hands the raw reply text to the parent,
 * which does all the parsing.
 */
package com.brirenia.itennis.api.response.mytennis;

import com.brirenia.itennis.api.response.find.GetOfficialResponse;

/**
 * One page of the user's official events: the same answer as the find list's GetOfficialResponse.
 */
public class GetMyOfficialResponse extends GetOfficialResponse {

	public GetMyOfficialResponse(String result) throws Exception {
		super(result);
	}

}
