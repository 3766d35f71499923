/*
 * Shows the rules page bundled in the app's assets in a WebView titled "Terms". The action bar's
 * up arrow closes the screen. Links tapped in the page open in the same WebView, and IronSource is
 * told about pause and resume.
 */
package com.eltaria.stranger.videocall.random.sgvcactivities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.eltaria.stranger.videocall.random.R;
import com.ironsource.mediationsdk.IronSource;

public class SGVCRulesAct extends AppCompatActivity {

    public WebView termsWebView;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rules);

        // The action bar calls run only when getSupportActionBar() is non-null.
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setTitle("Terms");

        }

        termsWebView = findViewById(R.id.termsweb);
        termsWebView.loadUrl("file:///android_asset/rules.html");
        termsWebView.getSettings().setJavaScriptEnabled(true);
        termsWebView.getSettings().setSaveFormData(true);
        termsWebView.getSettings().setBuiltInZoomControls(false);
        RulesWebViewClient client = new RulesWebViewClient();
        // Without this client, tapped links would be handed to the default WebView behaviour
        // instead of RulesWebViewClient.
        termsWebView.setWebViewClient(client);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes this activity, returning to whichever screen started it; the
            // call still falls through to super.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    public class RulesWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true marks the navigation as handled, keeping
            // every link inside this WebView.
            view.loadUrl(url);
            return true;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // IronSource is told of pause and resume here, mirroring the other activities.
        IronSource.onPause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
}
