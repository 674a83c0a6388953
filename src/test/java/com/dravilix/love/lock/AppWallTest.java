/*
 * Checks the ad walls reached from the settings screen. The tests cover their WebView load of the
 * server URL with a random numeric suffix, the loading dialog, how links are routed, error
 * handling and the close button. A wall is either built from the intent that a settings click
 * records or set up directly.
 */
package com.dravilix.love.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravilix.love.lock.ui.AppsScreen;
import com.dravilix.love.lock.ui.MoreApps;
import com.dravilix.love.lock.ui.MoreWallpapers;
import com.rennero.adclient.AppWall;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppWallTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * findViewsWithText matches text that contains word, ignoring case. The first match is
	 * clicked, and no match throws IndexOutOfBoundsException.
	 */
	private static void click(Activity activity, String word) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** Presses a button on the launcher screen and opens the wall it starts. */
	private Activity openFromSettings(String word, Class<? extends Activity> wall) throws Exception {
		// The click only records a start request under Robolectric, so the wall is built below
		// from that captured intent.
		click(AppLauncher.launch().get(), word);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(wall.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(wall, started).setup().get();
	}

	private static WebView webView(Activity wall) {
		return wall.findViewById(R.id.adWebView);
	}

	private static WebViewClient client(Activity wall) {
		// The shadow returns the client that the wall installed, so the tests call its callbacks
		// directly instead of loading pages.
		return shadowOf(webView(wall)).getWebViewClient();
	}

	@Test
	public void moreAppsLoadsTheWallWithADialogUntilThePageFinished() throws Exception {
		Activity wall = openFromSettings("More apps", MoreApps.class);
		String url = shadowOf(webView(wall)).getLastLoadedUrl();
		// Quoting URL_SERVER makes its regex characters literal; only a run of digits may follow,
		// e.g. URL_SERVER + "&random=42".
		assertTrue(url, url.matches(java.util.regex.Pattern.quote(AppWall.URL_SERVER) + "&random=\\d+"));
		assertTrue(webView(wall).getSettings().getJavaScriptEnabled());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Loading...", shadowOf(dialog).getMessage().toString());

		// Stands in for the page finishing, which must dismiss the dialog.
		client(wall).onPageFinished(webView(wall), url);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void wallpapersOpensTheWall() throws Exception {
		Activity wall = openFromSettings("Wallpapers", MoreWallpapers.class);
		assertTrue(shadowOf(webView(wall)).getLastLoadedUrl().startsWith(AppWall.URL_SERVER + "&random="));
	}

	@Test
	public void backOnSettingsOpensTheWallAndCloses() throws Exception {
		Activity settings = AppLauncher.launch().get();
		// Only a key-down is sent, so this passes only if the settings screen acts on the press
		// rather than the release.
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(AppsScreen.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void httpLinksStayInTheWallOtherLinksOpenOutsideAndCloseIt() {
		Activity wall = Robolectric.setupActivity(MoreApps.class);
		// false means the WebView loads the http(s) link itself and the wall stays open.
		assertFalse(client(wall).shouldOverrideUrlLoading(webView(wall), "https://example.com/app"));
		assertFalse(wall.isFinishing());

		// Any other scheme is handed off as ACTION_VIEW with the same URI, and the wall closes.
		assertTrue(client(wall).shouldOverrideUrlLoading(webView(wall), "market://details?id=x"));
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=x", market.getDataString());
		assertTrue(wall.isFinishing());
	}

	@Test
	public void failedFirstLoadClosesTheWall() {
		Activity wall = Robolectric.setupActivity(MoreApps.class);
		// An error on the server URL itself counts as the first load failing: the view is hidden,
		// the dialog is dismissed and the wall finishes.
		client(wall).onReceivedError(webView(wall), WebViewClient.ERROR_HOST_LOOKUP, "offline",
				AppWall.URL_SERVER);
		assertEquals(View.INVISIBLE, webView(wall).getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(wall.isFinishing());
	}

	@Test
	public void closeButtonClosesTheWall() {
		Activity wall = Robolectric.setupActivity(MoreApps.class);
		click(wall, "Close");
		assertTrue(wall.isFinishing());
	}
}
