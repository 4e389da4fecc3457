/*
 * Adds nothing to GetPlaceResponse: the constructor hands the raw reply text to the parent, which
 * does all the parsing.
 */
package com.brirenia.itennis.api.response.mytennis;

import com.brirenia.itennis.api.response.find.GetPlaceResponse;

/**
 * One page of the user's courts: the same answer as the find list's GetPlaceResponse.
 */
public class GetMyPlaceResponse extends GetPlaceResponse {

	public GetMyPlaceResponse(String result) throws Exception {
		super(result);
	}

}
