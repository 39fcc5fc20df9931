package com.bravitor.autosimulate.util;

import org.apache.http.Header;

/**
 * Every override has an empty body, so whatever is passed in is ignored.
 */
class EmptyResponseHandler extends com.b.a.a.e {
	
	@Override
	public void a(int start, int current) {
	}
	
	@Override
	public void a(int statusCode, Header[] headers, byte[] responseBody) {
	}

	@Override
	public void a(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
	}

	@Override
	public void b() {
	}
	
	@Override
	public void c() {
	}
	
	@Override
	public void d() {
	}
}
