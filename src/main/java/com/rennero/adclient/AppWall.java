/*
 * Shows an ad wall page in a WebView, loading URL_SERVER with a random query value appended. Links
 * with http or https addresses stay in the WebView. Any other scheme is handed to the system as a
 * browsable VIEW intent, and the activity finishes. A progress dialog shows from the start of
 * loading until a page finishes or the first load fails, and a failure before any page finished
 * closes the activity.
 */
package com.rennero.adclient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dravilix.love.lock.R;

import java.util.Random;

public class AppWall extends Activity {
	/**
	 * Base address. A parameter is appended with '&', so it must already contain a query string.
	 */
	public static String URL_SERVER = "http://ad.leadboltads.net/show_app_wall?section_id=YOUR_SECTION_ID";
	protected static final String TAG = "KM";
	/**
	 * Set by the first onPageFinished; after that, load errors no longer close the screen.
	 */
	private boolean initialLoadFinished = false;
	private ProgressDialog progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.appwall);

		WebView adWebView = findViewById(R.id.adWebView);
		adWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG, "URL: " + url);
				boolean ret = true;
				// startsWith("http") already covers https. Returning false lets the WebView load
				// the page itself.
				if (url.startsWith("http") || url.startsWith("https")) {
					ret = false;
				} else {
					try {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						i.addCategory(Intent.CATEGORY_BROWSABLE);
						// Clearing the component lets the system pick any app that handles the
						// URI.
						i.setComponent(null);
						startActivity(i);
						finish();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(AppWall.this,"Not supported on your device.",1000).show();
						finish();
					}
				}
				return ret;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.i(TAG, "WebView failed to load. Error code:" + errorCode);

				if (!initialLoadFinished) {
					// hide if the initial load failed
					view.setVisibility(View.INVISIBLE);

					hideProgress();
					super.onReceivedError(view, errorCode, description,
							failingUrl);
					
					finish();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d(TAG, "WebView onPageFinished");

				hideProgress();
				initialLoadFinished = true;
			}

		});

		Random random = new Random();
		// Appended as &random=N, with N between 0 and 9999.
		int rand = random.nextInt(10000);
		StringBuilder url = new StringBuilder(URL_SERVER).append("&random=")
				.append(rand);

		WebSettings webSettings = adWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		adWebView.setInitialScale(1);
		adWebView.setBackgroundColor(Color.TRANSPARENT);
		adWebView.loadUrl(url.toString());

		showProgress();
	}

	private void showProgress() {
		// Created once and reused, so repeated calls show the same dialog.
		if (progress == null) {
			progress = new ProgressDialog(this);
			progress.setMessage("Loading...");
		}

		progress.show();
	}

	private void hideProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
	}

	public void onPause() {
		super.onPause();
		// Dismisses the dialog so it is not left showing when the activity leaves the front.
		hideProgress();
	}
	
	public void onClose(View view){
		finish();
	}
}
