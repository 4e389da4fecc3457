/*
 * Base for every parsed reply. It holds the numeric status code that each subclass fills from the
 * reply's status field, and that code stays 0 when a reply has none.
 */
package com.brirenia.itennis.api.response;

/**
 * @description
 * 
 * This is a base class for all response model. It contains all the information
 * related to response return from APIs, a given response model will inherit
 * this class and provide more fields it specific data needs
 * 
*/

public abstract class APIResponse {
	
	protected int status;

	/* Getters */
	public int getStatus() {
		return status;
	}
	
}
