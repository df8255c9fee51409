/*
 * Reads the current default verifier at every call, so a later setDefaultHostnameVerifier change
 * also changes this verifier's answers.
 */
package com.example.scan.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 主机名校验，交由系统默认校验器处理
 */
public class MyHostnameVerifier implements HostnameVerifier {

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}

}
