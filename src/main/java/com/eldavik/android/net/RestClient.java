/*
 * Sends one HTTP request and returns its response, signalling failure with BaasException.
 */
package com.eldavik.android.net;

import com.eldavik.android.BaasException;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

public interface RestClient {
	public HttpResponse execute(HttpRequest request) throws BaasException;
	
}
