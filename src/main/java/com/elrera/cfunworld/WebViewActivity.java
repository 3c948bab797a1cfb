/*
 * Generic in-app browser that loads the "url" extra under the "title" extra. initSetting must run
 * before loading: it builds the progress bar inside the WebView, configures JavaScript, zoom and
 * no-cache loading, and exposes InJavaScriptLocalObj to page scripts. The WebViewClient keeps
 * http/https navigation inside the view, cancels loads with certificate errors and strips a navbar
 * from agreement pages. The WebChromeClient drives the progress bar. Back presses walk the page
 * history before closing, and onDestroy detaches and destroys the WebView.
 */
package com.elrera.cfunworld;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrera.cfunworld.base.BaseActivity;
import com.elrera.cfunworld.util.LogUtil;
import com.elrera.cfunworld.view.TitleBarView;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private WebView mWebview;
    private String mTitle = "";
    private String mUrl = "";
    private TitleBarView mTitleBarView;
    private boolean mCache;
    /**
     * Resolved once when the class loads and used as the database and app-cache path, although
     * initSetting turns both of those stores off.
     */
    private static final String cacheDirPath = Environment.getExternalStorageDirectory() + "/cfun/webCache/";

    @Override
    protected void setTitleBarDetail(TitleBarView titleBarView) {
        super.setTitleBarDetail(titleBarView);
        mTitle = getIntent().getStringExtra("title");
        mTitleBarView = titleBarView;
        mTitleBarView.setVisibility(View.VISIBLE);
        titleBarView.setTitle(mTitle);
    }

    private ImageView mIvBack;
    private TextView mTvTitle;
    private ProgressBar mProgressBar;

    @Override
    protected int setContentView() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        mWebview = findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        mUrl = getIntent().getStringExtra("url");
        mCache = getIntent().getBooleanExtra("cache", false);
        LogUtil.d("WebView", Html.fromHtml(mUrl).toString());

        // Runs before loadUrl so the settings apply to the first page and mProgressBar exists
        // before the chrome client starts reporting progress.
        initSetting();
        mWebview.loadUrl(mUrl);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("WebView", "开始加载");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("WebView", "加载结束");
                // Switches the WebView to a hardware layer after each finished page.
                mWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                // On any URL containing "agreement", a javascript: URL removes the first element
                // with class 'am-navbar am-navbar-light'. This depends on JavaScript being enabled
                // in initSetting.
                if (url.contains("agreement")) {
                    view.loadUrl("javascript:document.getElementsByClassName('am-navbar am-navbar-light')[0].remove();");
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("WebView", "Url：" + url);
                // http and https links are loaded in this same WebView, and returning true stops
                // the system from handing them elsewhere. Other schemes return false and are left
                // to the WebView's default handling.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    view.stopLoading();
                    return true;
                }
                return false;
            }

            @Override//证书错误时取消加载
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtil.d(TAG, "打不开这个网页啊");
            }
        });
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.d("WebView", "newProgress：" + newProgress);
                // At 100 the bar is hidden, and nothing in this class shows it again, so later
                // navigations only update an invisible bar.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.d("WebView", "标题：" + title);
            }
        });
    }

    private void initSetting() {
        //进度条
        mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        // A full-width bar 5 px high, placed at position (0,0) inside the WebView through
        // AbsoluteLayout parameters.
        mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5, 0, 0));
        mProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.custom_horizontal_progressbar));
        mProgressBar.setProgress(0);
        mWebview.addView(mProgressBar);

        //基本设置
        WebSettings settings = mWebview.getSettings();
        // Page JavaScript is needed for the navbar removal and the java_obj bridge.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);

        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true); //支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件

        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);

        //缓存
        settings.setDatabaseEnabled(false);
        settings.setDatabasePath(cacheDirPath);
        settings.setAppCachePath(cacheDirPath);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(false);
        // With no cache, every load, including history navigation, is fetched from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        Log.d("WebView", "densityDpi = " + densityDpi);
        // High, extra-high and TV densities get FAR, low gets CLOSE, and medium and every other
        // value get MEDIUM. For example, a 480 dpi (DENSITY_XXHIGH) screen matches no branch and
        // falls through to MEDIUM.
        if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        } else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) { // 视网膜屏幕(2)
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

        } else if (densityDpi == DisplayMetrics.DENSITY_TV) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Page scripts can call window.java_obj.showSource or showDescription; both only log the
        // string they receive.
        mWebview.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through page history first and falls through to the default handling only when
        // the WebView has nothing to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mWebview) {
            // Blanks the page and clears the history, then detaches the view from its parent
            // before destroying it. The cast assumes the parent is a ViewGroup.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();
            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void showSource(String html) {
            LogUtil.d("WebView", "html====" + html);
        }

        @JavascriptInterface
        public void showDescription(String str) {
            LogUtil.d("WebView", "html====" + str);
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors onKeyDown, so history is walked first whichever path the back event takes.
        if (mWebview.canGoBack()) {
            LogUtil.d("WebView", "后退");
            mWebview.goBack();
        } else {
            LogUtil.d("WebView", "没法后退");
            super.onBackPressed();
        }

    }
}
