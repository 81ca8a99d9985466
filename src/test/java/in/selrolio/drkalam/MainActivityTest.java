/*
 * Robolectric tests of MainActivity. Each test instance builds a freshly set-up activity and its
 * WebView shadow. The tests then drive the web client, download listener and back key by calling
 * them directly, and check what the shadow recorded.
 */
package in.selrolio.drkalam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static final String HOME = "file:///android_asset/full.html";
	private static final String OTHER = "file:///android_asset/other.html";
	/**
	 * Field initialisers run once per test, so each test starts from a newly created, started and
	 * resumed activity.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	private final WebView web = activity.findViewById(R.id.webView1);
	private final ShadowWebView shadow = shadowOf(web);

	@Test
	public void showsHomePageAndClosesLoadingDialog() {
		assertEquals(HOME, shadow.getLastLoadedUrl());
		assertTrue(activity.getDatabasePath("quotes.db").exists());
		// File pages shown by the WebView must be barred from reading other files or other
		// origins.
		assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
		assertFalse(web.getSettings().getAllowFileAccessFromFileURLs());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// Robolectric does not finish page loads itself, so the test calls onPageFinished to check
		// that the loading dialog closes then.
		shadow.getWebViewClient().onPageFinished(web, HOME);
		assertFalse(loading.isShowing());
	}

	@Test
	public void errorsDownloadsAndBackKey() {
		web.loadUrl(OTHER);
		// A load error on any page is expected to send the view back to the home page.
		shadow.getWebViewClient().onReceivedError(web, -2, "failed", OTHER);
		assertEquals(HOME, shadow.getLastLoadedUrl());

		// A download must open an ACTION_VIEW activity for the download URL instead of being
		// handled inside the WebView.
		shadow.getDownloadListener().onDownloadStart("http://localhost/a.pdf", "", "", "application/pdf", 1);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/a.pdf", view.getDataString());

		shadow.pushEntryToHistory(HOME); // onCreate loads the home page twice
		shadow.pushEntryToHistory(HOME);
		web.loadUrl(OTHER);
		shadow.pushEntryToHistory(OTHER);
		// The history is now home, home, other, so a back press has somewhere to go.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With history left, back must be consumed, step back exactly once to the home page, and
		// leave the history intact.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadow.getGoBackInvocations());
		assertEquals(HOME, web.getUrl());
		assertFalse(shadow.wasClearHistoryCalled());

		// On the home page a second back press clears the history instead of going back, so the
		// go-back count stays at one.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(shadow.wasClearHistoryCalled());
		assertEquals(1, shadow.getGoBackInvocations());
	}
}
