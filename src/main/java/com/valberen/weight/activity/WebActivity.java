/*
 * Loads the url extra into a WebView and switches among three panes (content, progress and error)
 * to match the load state. With no network it shows only the error pane and never starts a load.
 * The client's loadFailed flag links its callbacks: an error sets it so the following
 * onPageFinished leaves the error pane in place, and each page start clears it.
 */
package com.valberen.weight.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.weight.R;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.NetworkUtil;

public class WebActivity extends AppCompatActivity {

	@BindView(R.id.container)
	View contentView;

	@BindView(R.id.error)
	View errorView;

	@BindView(R.id.progressBar)
	View progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web);
		ButterKnife.bind(this);

		// The error message text gets the localized font before the network check, because the
		// offline case returns early and shows it straight away.
		FontManager.applyLocalizedFont(findViewById(R.id.error_message));

		// Check for connectivity.
		if (! NetworkUtil.isOnline(this)) {
			contentView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			errorView.setVisibility(View.VISIBLE);
			return;
		}

		String url = NetworkUtil.getStringExtra(getIntent(), "url");

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			private boolean loadFailed;

			@Override
			public void onPageFinished(WebView view, String url) {
				// onPageFinished still fires after onReceivedError, so without this check the
				// content pane would replace the error pane.
				if (loadFailed) {
					return;
				}
				contentView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				errorView.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Reset on each load so an error on an earlier page does not stop the next page
				// from showing.
				loadFailed = false;
				contentView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				loadFailed = true;
				contentView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
