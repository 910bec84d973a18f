// Stand-in for the UnionPay UPOMP plugin's request base (MyUPayObject), which no registry serves: just the members ConnectionRunnable uses; the plugin's requests are not rebuilt.
package com.unionpay.upomp.tbow.network;

import java.io.InputStream;

public abstract class MyUPayObject {

	static String sessionID;
	static int serverTimeout;

	abstract String getHttpsUrl();

	abstract String encodeMessage();

	abstract void decodeMessage(InputStream is);
}
