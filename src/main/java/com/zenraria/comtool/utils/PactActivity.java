package com.zenraria.comtool.utils;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one agreement, the asset pact/&lt;pactName&gt;.html (pactName "serviceAgreement" or
 * "privacy"), under the title given as the "title" extra.
 */
public class PactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/pact/" + getIntent().getStringExtra("pactName") + ".html");
    }
}
