/*
 * Sends blocking HTTP GET and POST requests and returns the response body as a String, or null
 * when the status is not 200 or anything throws. Each request builds its own Apache client through
 * createClient, and all of those clients share one RetryHandler. httpPostPairs turns a flat
 * key/value array into the form list that httpPost sends. The class also exposes a shared async
 * client with a 20 second timeout and a do-nothing response handler, and it checks whether the
 * device has an available network.
 */
package com.bravitor.autosimulate.util;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	
	private static final String TAG = HttpUtil.class.getSimpleName();
	
	private static AsyncHttpClient client = new AsyncHttpClient();
	static {
	    // 设置超时时间，单位毫秒
	    client.setTimeout(20000);
	}

	public static AsyncHttpResponseHandler responseHandler = new EmptyResponseHandler();

	/**
	 * One RetryHandler instance is attached to every client that createClient builds successfully.
	 */
	private static HttpRequestRetryHandler retryHandler =  new RetryHandler();
	
	/**
	 * 发送get请求，并返回结果(若对get的url有特殊要求，需要先对url进行处理)
	 * @param url 请求地址
	 * @return 响应内容
	 */
	public static String httpGet(String url) {
		try {
			// A fresh blocking client is built on each call. The body is returned only for status
			// 200; any other status, or any exception, ends in null.
			HttpClient client = createClient();
			
			// String concatenation turns a null url into the text "null" instead of passing null
			// to HttpGet.
			HttpGet httpGet = new HttpGet("" + url);
			
			HttpResponse response = client.execute(httpGet);
			int retCode = response.getStatusLine().getStatusCode();
			if (retCode == HttpStatus.SC_OK) {
				StringBuilder buffer = new StringBuilder();
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(
                                response.getEntity().getContent()));
                // Lines are appended with no separator, so line breaks in the body are lost. The
                // bytes are decoded with the platform default charset.
                String line = in.readLine();
                while (line != null) {
                	buffer.append(line);
                	line = in.readLine();
                }
			    return buffer.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 发送post请求
	 * @param url 请求地址
	 * @param params 表单参数，可为null
	 * @return 响应内容，失败时为null
	 */
	public static String httpPost(String url, List<NameValuePair> params) {
		try {
			HttpClient client = createClient();
			HttpPost httpPost = new HttpPost(url);
			
			// With null params no entity is set, and the POST goes out with no body.
			if (params != null) {
			    httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			}

			HttpResponse response = client.execute(httpPost);
			int retCode = response.getStatusLine().getStatusCode();
			if (retCode == HttpStatus.SC_OK) {
			    // EntityUtils reads the whole body into one string and keeps its line breaks,
			    // unlike httpGet.
			    return EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 发送post请求
	 * @param url 请求地址
	 * @param pairs 键值对字符串数组，偶数位为键，奇数位为值
	 * @return 响应内容，失败时为null
	 */
	public static String httpPostPairs(String url, String[] pairs) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (pairs != null) {
			// Even indexes are keys and the following index is the value. For example,
			// ["a","1","b"] posts a=1 and b with a null value. A null key skips its pair, and a
			// null or empty array posts an empty form.
			for (int i = 0; i < pairs.length; i += 2) {
				if (pairs[i] != null) {
					params.add(new BasicNameValuePair(pairs[i], (i + 1 < pairs.length) ? pairs[i + 1] : null));
				}
			}
		}
		
		return httpPost(url, params);
	}
	
	private static HttpClient createClient() {
		// Registers plain sockets for http on port 80 and the default SSL factory for https on
		// port 443, behind a thread-safe connection manager, with HTTP/1.1 and a UTF-8 content
		// charset.
		DefaultHttpClient httpClient = null;
		try {
			
            // The device's trusted certificates check the server.
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();  
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);  
  
            BasicHttpParams params = new BasicHttpParams();  
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);  
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);  
			
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", sf, 443));
			ThreadSafeClientConnManager conManager = new ThreadSafeClientConnManager(
				    params, schReg);

			httpClient = new DefaultHttpClient(conManager, params);
			httpClient.setHttpRequestRetryHandler(retryHandler);
		}
		catch (Exception ex) {
			// If any setup step throws, the fallback is a default client that has no shared retry
			// handler.
			httpClient = new DefaultHttpClient();
		}
		
		return httpClient;
	}
	
	/** 
     * 检查网络是否可用
     * 
     * @param context 上下文
     * @return 网络可用时为true
     */  
    public static boolean isNetworkAvailable(Context context) {  
        ConnectivityManager cm = (ConnectivityManager) context  
                        .getSystemService(Context.CONNECTIVITY_SERVICE);  
        // With no active network the result is false; otherwise NetworkInfo.isAvailable decides.
        return cm.getActiveNetworkInfo() == null ? false : cm  
                        .getActiveNetworkInfo().isAvailable();  
    }
}
