/*
 * Decides whether Apache HttpClient retries a request after an IOException. The checks run in
 * order: no retry once executionCount reaches 5; a retry when the server sent no response; none
 * after an SSL handshake failure; otherwise a retry only for requests that carry no entity.
 */
package com.bravitor.autosimulate.util;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

class RetryHandler implements HttpRequestRetryHandler {
	@Override
	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		// 设置恢复策略，exceptionRetry
		if (executionCount >= 5) {
			// 如果超过最大重试次数,那么就不要继续了
			return false;
		}
		if (exception instanceof NoHttpResponseException) {
			// 如果服务器丢掉了连接,那么就重试
			return true;
		}
		if (exception instanceof SSLHandshakeException) {
			// 不要重试SSL握手异常
			return false;
		}
		HttpRequest request = (HttpRequest) context
				.getAttribute(ExecutionContext.HTTP_REQUEST);
		// A missing request attribute is null, fails the instanceof test, and so counts as
		// retryable.
		boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
		if (idempotent) {
			// 如果请求被认为是幂等的,那么就重试
			return true;
		}
		return false;
	}
}
