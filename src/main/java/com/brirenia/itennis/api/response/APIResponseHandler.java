package com.brirenia.itennis.api.response;

/**
 * Generic response handler used by all API endpoints. It provides one callback
 * for receiving response and one for error handling.
 * 
 */

public interface APIResponseHandler<RESPONSE extends APIResponse> {

	/**
	 * 
	 * Callback when receiving responses from API endpoints.
	 * 
	 * @param response
	 *            The response model parsed from original http response data
	 */
	public void handleResponse(RESPONSE response);

	/**
	 * 
	 * Callback when receiving error from http request.
	 * 
	 * @param requestPath
	 *            The API endpoint that returns the error
	 * @param localizedDescription
	 *            The error message
	 */
	public void handleError(String requestPath, String localizedDescription);
}
