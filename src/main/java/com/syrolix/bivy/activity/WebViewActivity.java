/*
 * Shows a web page whose address and header text come from the launching intent's web_url and
 * header_text extras. initUi sets up the web view with a client that hides the loading indicator
 * when a page finishes, then loads the page and sets the header. A missing web_url throws an
 * Error, so the screen does not open.
 */
package com.syrolix.bivy.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syrolix.bivy.R;

public class WebViewActivity extends BaseActivity {

	private WebView mWebView;
	private TextView mHeaderTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		initUi();
	}

	private void setWebUrl() {
		showSubmitProgress("Loading...", true);
		String webUrl = getIntent().getStringExtra("web_url");
		if (webUrl == null) {
			throw new Error("Web url not set");
		} else {
			mWebView.loadUrl(webUrl);
			WebSettings settings = mWebView.getSettings();
			settings.setDomStorageEnabled(true);
			settings.setJavaScriptEnabled(true);
		}
	}

	@Override
	public void initUi() {
		super.initUi();
		mWebView = findViewById(R.id.webview);
		// The client is set before loading so onPageFinished can hide the progress that setWebUrl
		// shows, and links then load inside this view.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				hideSubmitProgress();
			}
		});
		mHeaderTextView = findViewById(R.id.web_view_header_text);
		setWebUrl();
		// If the header_text extra is missing, setText receives null and the header shows empty.
		mHeaderTextView.setText(getIntent().getStringExtra("header_text"));
	}

}
