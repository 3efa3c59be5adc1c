/*
 * Performs one synchronous HTTP request with Apache HttpClient and keeps its outcome in fields. A
 * caller sets the URL, an optional timeout, parameters and a user agent, then calls GetWeb or
 * PostWeb, and reads getState and getResult afterwards. GET sends the parameters as a URL-encoded
 * query string, while POST sends them as a UTF-8 form body. Each request builds its own client and
 * shuts it down at the end.
 */
package com.zalrilin.lib;

import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class GetHttp {
	/**
	 * Type codes for RequestWeb; any value other than POST is handled as GET.
	 */
	public static final byte GET = 0x01;
	public static final byte POST = 0x02;

	/**
	 * HTTP status code of the last response; a request that throws leaves it at its previous
	 * value, 0 at first.
	 */
	private int state = 0;				//http通讯状态
	private String result = null;		//通讯返回输出字符串
	private String url = null;			//访问地址
	/**
	 * Values below 1 are replaced by 90000 ms when the request is sent.
	 */
	private int timeout = 0;			//超时设置
	private String userAgent = null;
	private List<NameValuePair> params  = null;	//访问参数

	/**
	 * 初始化通讯系统
	 * @param url 访问地址
	 */
	public  GetHttp(String url){
		this.url = url;
	}

	public  GetHttp(String url,int timeout){
		this.url = url;		
		this.timeout = timeout;
	}
	
	public  GetHttp(String url,int timeout,List<NameValuePair>params){
		this.url = url;		
		this.timeout = timeout;
		this.params = params;
	}
	
	/**
	 * 添加参数值
	 * @param name
	 * @param value
	 */
	public void addParams(String name,String value){
		if(params == null)
			params = new ArrayList<NameValuePair>();
		// A null value is silently dropped, but the list is still created.
		if(value != null)
			params.add(new BasicNameValuePair(name,value));
	}
	
	public void setUserAgent(String agent){
		userAgent = agent;
	}
	
	public String getUrl(){
		return url;
	}
	
	public String getQuery(){
		return getQuery(false);
	}
		
	/**
	 * Builds a string such as "x=a+b&y=1" from x="a b" and y="1" when encode is true. Entries with
	 * a null value are skipped. With no usable entries it returns null, not an empty string. The
	 * one-argument URLEncoder.encode uses the platform default charset.
	 */
	public String getQuery(boolean encode){
		String p = null;

		if(params != null){
			for(NameValuePair param:params){
				if(param.getValue() == null)
					continue;
				if(p == null)
					p = "";
				else
					p += "&";
				p += param.getName() + "=";
				p += encode ? URLEncoder.encode(param.getValue()) : param.getValue();
			}
		}
		return p;
	}
	/**
	 * 发送请求后，获取通讯请求返回值
	 * @return
	 */
	public int getState(){
		return state;
	}
	
	/**
	 * 发送请求后，获取通讯请求交互后的返回数据
	 * @return
	 */
	public String getResult(){
		return result;
	}
	
	public void PostWeb(){
		this.RequestWeb(POST);
	}
	
	public void GetWeb(){
		this.RequestWeb(GET);
	}
	
	/**
	 * 以指定方式，向服务器发送请求
	 * @param type
	 */
	private void RequestWeb(byte type){
		HttpGet httpGet = null;
		HttpPost httpPost = null;
		String str = url;
		int timeoutSet = timeout;
		
		if(type == POST){  
			httpPost = new HttpPost(str);
        }else{
        	// The query is appended only when it is non-null, so a request without parameters uses
        	// the URL as given.
        	if(getQuery() != null)
        		str += "?" + getQuery(true);
        	Log.i("GetHttp", "Encode:" + str);
			httpGet = new HttpGet(str);
        }

		// For example, a timeout of 0 gives a connect timeout of 90000 ms and a socket timeout of
		// 100000 ms.
		if(timeoutSet < 1)
			timeoutSet = 90000;
		
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutSet);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSet + 10000);
		if(userAgent != null)
			HttpProtocolParams.setUserAgent(httpParameters, userAgent);
		
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		
        try {
        	HttpResponse httpResponse;
        	
        	if(type == POST){  
                if(params != null){
					httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8")); 
                }
                httpResponse = httpClient.execute(httpPost); 
            }else{
            	httpResponse = httpClient.execute(httpGet);
            }
        	// For a status other than 200, result holds the status line text, for example
        	// "HTTP/1.1 404 Not Found", instead of the body.
        	state = httpResponse.getStatusLine().getStatusCode();
        	 
        	if (state == HttpStatus.SC_OK) {  
				result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			} else {  
				result = httpResponse.getStatusLine().toString();
			} 
        	Log.e("sdk____++",result);
        }catch(ClientProtocolException e){
        	// Each caught exception type maps to a fixed message in result, while state is left
        	// unchanged.
        	result = "客户端协议异常";  
        }catch(SocketTimeoutException e){
        	result = "连接超时";  
        }catch(IOException e){
        	result = "目标服务器异常";  
        }catch(Exception e){
        	result = "其它异常";
		}
        // Reached after success or after any caught exception, so the client's connections are
        // released in both cases.
        httpClient.getConnectionManager().shutdown();
        Log.i("GetHttp", "RequestReturn:" + state + "=" + result);
	}
}
