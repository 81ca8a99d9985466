/*
 * Shows an HTML page bundled in the app's assets inside a WebView, with a progress dialog covering
 * startup until a page finishes loading. onCreate applies the WebView settings, runs
 * DBHelper.createDataBase, then installs a client that keeps links inside the WebView and reloads
 * the asset page on load errors. Downloads are handed to other apps through an ACTION_VIEW intent.
 * onKeyDown routes Back through the WebView history until the asset page is showing, then lets the
 * activity handle it. The WebView field is shared by the callbacks and the key handler, so both
 * depend on onCreate having run first.
 */
package in.selrolio.drkalam;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends Activity {
	
	private WebView ourBrow;
		
	int count = 0;
	/**
	 * Shown in onCreate and dismissed on the first finished page load.
	 */
	ProgressDialog mProgress; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.webviewex);
        ourBrow = findViewById(R.id.webView1);
        setUpWebViewDefaults(ourBrow);

        	// Shown before database setup and the first load, so it covers both.
        	mProgress = ProgressDialog.show(MainActivity.this, "Loading", "Please wait for a moment...");  
        	DBHelper dbHelper = new DBHelper(this);
    		try {
    			dbHelper.createDataBase();
    		} catch (Exception ioe) {
    			// Any exception from database setup becomes a long toast of its text after a
    			// leading space, and startup goes on to load the page.
    			Toast toast = Toast.makeText(MainActivity.this, " " + ioe, Toast.LENGTH_LONG);
    			toast.show();
    		}
    		ourBrow.setWebViewClient(new WebViewClient() {
    	            @Override
    	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	                // Returning false makes the WebView load every link itself instead of
    	                // offering it to another app.
    	                return false;
    	            }
    	  
    	            @Override
    	            public void onPageFinished(WebView view, String url) {
    	            	// onPageFinished runs for every page, so this check makes only the first
    	            	// finish dismiss the dialog.
    	            	if (mProgress.isShowing()) {
    	            		mProgress.dismiss();
    	            	}
    	            }
    	  
    	            @Override
    	            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    	                // Any load error replaces the failing page with the bundled asset page.
    	                ourBrow.loadUrl("file:///android_asset/full.html");
    	            }
    	        });
    	        
        	try {
				ourBrow.loadUrl("file:///android_asset/full.html");
				ourBrow.setDownloadListener(new DownloadListener() {
	                public void onDownloadStart(String url, String userAgent,
	                                            String contentDisposition, String mimetype,
	                                            long contentLength) {
	                    // A link the WebView treats as a download is opened with whatever app
	                    // claims its URL.
	                    Uri uri = Uri.parse(url);
	                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	                    startActivity(intent);
	                }
	});
			} catch (Exception e) {
				e.printStackTrace();
			}
	            	     
        ourBrow.loadUrl("file:///android_asset/full.html");
	}
	
    /**
     * With history, Back steps back one page and consumes the event; on the asset page it clears
     * history and falls through to default handling. Example: asset, then A, then B: Back shows A,
     * then the asset page, and the next Back goes to the activity.
     */
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    { 
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && ourBrow.canGoBack()) {
        	
        	// Home page is showing
            if ("file:///android_asset/full.html".equals(ourBrow.getUrl())) {
            	ourBrow.clearHistory();
            	return super.onKeyDown(keyCode, event);
            }
            
            // somewhere else
            ourBrow.goBack();
            return true;
           
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Called from onCreate before any URL is loaded, so every page gets these settings.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setUpWebViewDefaults(WebView webView) {
        WebSettings settings = webView.getSettings();
  
        // Enable Javascript
        settings.setJavaScriptEnabled(true);
  
        // Use WideViewport and Zoom out if there is no viewport defined
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
  
        // Enable the application cache
        settings.setAppCacheEnabled(true);
        // Strictly greater, so on HONEYCOMB itself the zoom-controls setting is left untouched.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            // Hide the zoom controls for HONEYCOMB+
            settings.setDisplayZoomControls(false);
        }
        // Also strictly greater, so these apply only above JELLY_BEAN.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // Keep pages loaded from file URLs from reading other files or origins
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }
        // This is a static switch and affects every WebView in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Enable remote debugging via chrome://inspect
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
}
