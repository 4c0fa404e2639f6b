package com.cyvera.store.utils.alibc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web client of BcWebFragment: web pages load in place; a link of another scheme (the shop's
 * app, tel:, mailto: ...) goes to the app that handles it, or is dropped when none does.
 */
public class BcWebViewClient extends WebViewClient {

    private final Context context;

    public BcWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // No app for the link: the page stays.
        }
        return true;
    }
}
