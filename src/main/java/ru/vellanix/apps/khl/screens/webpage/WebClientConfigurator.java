/*
 * Hooks that set up a WebView's settings and decide whether a given URL load is intercepted.
 */
package ru.vellanix.apps.khl.screens.webpage;

import android.webkit.WebSettings;

interface WebClientConfigurator {

    public void setupWebSettings(WebSettings settings);

    public boolean shouldOverrideUrlLoading(String url);
}
