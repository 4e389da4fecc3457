/*
 * onCreate wires the back button and title, then a WebViewClient that keeps link loads in this
 * view and toggles the progress bar per page. A WebChromeClient feeds the bar's progress, and then
 * the URL loads. onBackPressed walks the WebView's history before closing, and onDestroy destroys
 * the WebView.
 */
package com.brirenia.itennis.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirenia.itennis.R;

/**
 * A web page (agreements, policies) with a title bar: extras "title" and "target_url". Links
 * open in the same view, and back goes back through the visited pages first.
 */
public class WebViewDetailaActivity extends BaseActivity {

	private WebView webView;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_detail);

		TextView tv_back = (TextView) findViewById(R.id.id_webview_back);
		TextView tv_title = (TextView) findViewById(R.id.id_webview_title);
		progressBar = (ProgressBar) findViewById(R.id.id_webview_progress);
		webView = (WebView) findViewById(R.id.id_webview);

		tv_back.setText(R.string.back);
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		});
		tv_title.setText(getIntent().getStringExtra("title"));

		// Pages run JavaScript, so anything that loads here can run scripts.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every link inside this view
				// instead of handing it to a browser app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The bar shows for each page load, including links followed inside the view, and
				// hides when that page finishes.
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
			}
		});
		String url = getIntent().getStringExtra("target_url");
		// Without "target_url" the view stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy(), releasing its resources with the
		// screen.
		webView.destroy();
		super.onDestroy();
	}
}
