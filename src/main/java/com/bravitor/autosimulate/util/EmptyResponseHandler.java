/*
 * Gives AsyncHttpResponseHandler callbacks that do nothing. Progress, success, failure, start,
 * finish and retry all have empty bodies, so a request that uses it discards its outcome.
 */
package com.bravitor.autosimulate.util;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class EmptyResponseHandler extends AsyncHttpResponseHandler {
	
	@Override
	public void onProgress(int start, int current) {
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
	}

	@Override
	public void onStart() {
	}
	
	@Override
	public void onFinish() {
	}
	
	@Override
	public void onRetry() {
	}
}
