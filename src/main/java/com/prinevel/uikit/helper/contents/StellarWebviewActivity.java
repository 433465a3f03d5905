/*
 * Shows the page named by the "extra.url" intent extra in a WebView with JavaScript on, under a
 * toolbar titled by "extra.title" or, failing that, the URL itself. Lifecycle calls are forwarded
 * to the WebView, the toolbar's home item closes the screen, and a fixed screen name is reported
 * to AnalyticsManager.
 */
package com.prinevel.uikit.helper.contents;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinevel.uikit.UiKitResources;
import com.prinevel.uikit.helper.AnalyticsManager;

public class StellarWebviewActivity extends AppCompatActivity implements AnalyticsManager.ScreenNameProvider {

  private WebView webView;
  private Toolbar toolbar;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(UiKitResources.LayoutRes.activity_stellar_web_content);
    String url = getIntent().getStringExtra("extra.url");
    String title = getIntent().getStringExtra("extra.title");
    // When both extras are absent the title stays null as well.
    if (title == null) {
      title = url;
    }
    webView = (WebView) findViewById(UiKitResources.IdRes.content_webview);
    // With a WebViewClient set, links followed from the page load inside this WebView rather than
    // in another app.
    webView.setWebViewClient(new WebViewClient());
    webView.getSettings().setJavaScriptEnabled(true);
    webView.loadUrl(url);
    toolbar = (Toolbar) findViewById(UiKitResources.IdRes.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle(title);
  }

  @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      // The toolbar's home item closes the activity and consumes the event.
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Resumes the WebView's own work together with the activity.
    webView.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Pauses the WebView whenever the activity leaves the foreground.
    webView.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the WebView; it must not be used after this.
    webView.destroy();
  }

  @Override public int getScreenName() {
    return UiKitResources.StringRes.screen_webview;
  }

  /**
   * Serves assets from this activity's Resources.
   */
  @Override public AssetManager getAssets() {
    return getResources().getAssets();
  }
}
