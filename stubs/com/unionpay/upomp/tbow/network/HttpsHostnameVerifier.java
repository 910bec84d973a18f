// Stand-in for the UnionPay UPOMP plugin's hostname verifier, which no registry serves: checks names as the platform's default verifier does.
package com.unionpay.upomp.tbow.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class HttpsHostnameVerifier implements HostnameVerifier {

	HttpsHostnameVerifier(HttpsUtils utils) {
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
