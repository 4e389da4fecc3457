/*
 * Fixes every request to POST against the NetConfig host, with the port left out because it is 0;
 * subclasses supply only the path, parameters and reply parsing.
 */
package com.brirenia.itennis.api.request;

import com.brirenia.itennis.api.CallAPI;
import com.brirenia.itennis.api.HttpMethod;
import com.brirenia.itennis.api.NetConfig;
import com.brirenia.itennis.api.response.APIResponse;

public abstract class ApiRequest<RESPONSE extends APIResponse> extends CallAPI<RESPONSE> {

	@Override
	protected String getServiceSchema() {
		return NetConfig.SERVICE_SCHEMA;
	}

	@Override
	protected String getServiceHost() {
		return NetConfig.SERVICE_HOST;
	}

	@Override
	protected int getServicePort() {
		return NetConfig.SERVICE_PORT;
	}

	@Override
	protected HttpMethod getHttpMethod() {
		return HttpMethod.post;
	}

	
	
}
