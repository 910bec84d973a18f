/*
 * A WebViewClient subclass with no overrides, so it keeps all of the default behaviour.
 */
package com.renvatia.lanvedor.ui.components;

import android.webkit.WebViewClient;

public class CustomWebViewClient extends WebViewClient {
}
