/*
 * Configures and loads the web page screen. loadUrl finds the WebView and progress bar in the view
 * holder and applies its settings. It then attaches a chrome client that moves the bar and a page
 * client that hides it or shows an error layout, and finally starts the load. The activity passed
 * in must also implement OnLoadAgainListener, because the error path casts it. onBackPressed steps
 * back through the web view's history.
 */
package com.selmetro.zolo.viewdelegate.impl;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selmetro.zolo.listener.OnLoadAgainListener;
import com.selmetro.zolo.utils.NetworkUtil;
import com.selmetro.zolo.viewdelegate.BaseViewDelegate;
import com.selmetro.zolo.viewdelegate.IWebviewViewDelegate;
import com.selmetro.zolo.R;

public class WebviewViewDelegateImpl extends BaseViewDelegate implements IWebviewViewDelegate {

    @Override
    public void bindSuccessListener(Object listener) {

    }

    /**
     * Calling this again reuses the same WebView and replaces both clients, so their callbacks
     * then use the newer activity.
     */
    @Override
    public void loadUrl(final AppCompatActivity activity, final String url) {
        final WebView webView = viewHolder.findViewById(R.id.webview);
        // The colour is set and its alpha then dropped to 0, which leaves the view fully
        // transparent so the layout behind it shows through.
        webView.setBackgroundColor(Color.parseColor("#3F3A39"));
        webView.getBackground().setAlpha(0);
        final ProgressBar progressBar = viewHolder.findViewById(R.id.progressbar_webview);

        WebSettings setting = webView.getSettings();
        setting.setAllowFileAccess(true);
        setting.setAllowContentAccess(true);
        // These two switches exist only from API 16. Turning both off keeps scripts in file pages
        // from reading other file or cross-origin content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setting.setAllowFileAccessFromFileURLs(false);
            setting.setAllowUniversalAccessFromFileURLs(false);
        }
        setting.setLoadsImagesAutomatically(true);
        setting.setBlockNetworkImage(false);
        setting.setBlockNetworkLoads(false);
        setting.setBuiltInZoomControls(true);
        setting.setSupportZoom(true);
        setting.setDisplayZoomControls(false);
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);
        // A cached copy is used whenever one is present, even if expired; the network is tried
        // only on a cache miss.
        setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        setting.setDatabaseEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setAppCacheEnabled(true);
        setting.setJavaScriptEnabled(true);
        setting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        setting.setNeedInitialFocus(true);
        setting.setSaveFormData(true);
        setting.setSupportMultipleWindows(false);

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // For example, a value of 42 shows the bar set to 42, while 100 or more hides it.
                if (newProgress>=100){
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            // On API 23 and up the request-based overload below is called instead. That overload
            // also fires for failed subresources, which leave the page as it is.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progressBar.setVisibility(View.GONE);
                // The message reflects connectivity at the moment of failure: server unreachable
                // when a network is available, disconnected otherwise.
                createErrorView(activity, R.layout.layout_load_error, NetworkUtil.isNetworkAvailable(activity) ?
                        R.string.unable_access_server : R.string.disconnected_from_network, (OnLoadAgainListener) activity);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failure of the top-level document hides the bar and shows the error
                // layout.
                if (request.isForMainFrame()) {
                    progressBar.setVisibility(View.GONE);
                    createErrorView(activity, R.layout.layout_load_error, NetworkUtil.isNetworkAvailable(activity) ?
                            R.string.unable_access_server : R.string.disconnected_from_network, (OnLoadAgainListener) activity);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is hidden here as well, so it disappears once the page finishes even if
                // reported progress stopped short of 100.
                progressBar.setVisibility(View.GONE);
            }
        });

        // Loading starts only after both clients are set, so the first progress and error
        // callbacks reach them.
        webView.loadUrl(url);
    }

    /**
     * Returns true after stepping back one page, telling the caller the press was used. Returns
     * false when there is no web view or no earlier page.
     */
    @Override
    public boolean onBackPressed() {
        WebView webView = viewHolder.findViewById(R.id.webview);
        boolean ret = false;
        if(webView != null){
            if(webView.canGoBack()) {
                webView.goBack();
                ret = true;
            }
        }

        return ret;
    }
}
