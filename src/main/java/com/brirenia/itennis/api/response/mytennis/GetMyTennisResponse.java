/*
 * Adds nothing to GetTennisResponse: the constructor hands the raw reply text to the parent, which
 * does all the parsing.
 */
package com.brirenia.itennis.api.response.mytennis;

import com.brirenia.itennis.api.response.find.GetTennisResponse;

/**
 * One page of the user's amateur events: the same answer as the find list's GetTennisResponse.
 */
public class GetMyTennisResponse extends GetTennisResponse {

	public GetMyTennisResponse(String result) throws Exception {
		super(result);
	}

}
