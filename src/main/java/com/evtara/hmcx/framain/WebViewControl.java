/*
 * Configures and drives the home screen's WebView for MainFragment. setFreatrue turns on
 * JavaScript, DOM storage, geolocation and overlay scroll bars. setWebViewWebClient installs a
 * client that keeps same-host links inside the view and sends other links to an external app. On a
 * load error that client calls onWebViewError, which shows a bundled error page wired to
 * MainFragment.ReloadWeb so the page can ask for a reload.
 */
package com.evtara.hmcx.framain;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * 类描述:webview控制
 */


public class WebViewControl {

    private WebView loadProgressWebview;
    /**
     * Used to start external activities for links to other hosts.
     */
    private Context context;

    public WebViewControl(WebView loadProgressWebview,Context context){
        this.loadProgressWebview = loadProgressWebview;
        this.context = context;
    }

    protected void setFreatrue(){
        // Must run before a page loads, or the page's scripts, the JavaScript bridges and DOM
        // storage will not work.
        loadProgressWebview.getSettings().setJavaScriptEnabled(true);
        //默认缓存模式
        loadProgressWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //允许JS自动打开窗口
        loadProgressWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //根据内容调整页面
        loadProgressWebview.getSettings().setLoadWithOverviewMode(true);
        //开启 DOM storage API 功能
        loadProgressWebview.getSettings().setDomStorageEnabled(true);//开启
        //设置地理位置
        loadProgressWebview.getSettings().setGeolocationEnabled(true);
        //设置优先级
        loadProgressWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //隐藏水平滚动条，垂直滚动条覆盖显示
        loadProgressWebview.setHorizontalScrollBarEnabled(false);
        loadProgressWebview.setVerticalScrollbarOverlay(true);
        loadProgressWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

    }

    protected void onWebViewError(RelativeLayout main_title,ProgressDialog progressDialog,
                             MainFragment.ReloadWeb reloadWeb){
        // Dismisses the dialog that was passed when the client was installed. Registering
        // ReloadWeb under "webUrl" replaces CompleteWebLoad for the error page, so its reload call
        // reaches the fragment.
        progressDialog.dismiss();
        setFreatrue();
        main_title.setVisibility(View.GONE);
        loadProgressWebview.addJavascriptInterface(reloadWeb, "webUrl");
        loadProgressWebview.setVisibility(View.VISIBLE);
        loadProgressWebview.loadUrl("file:///android_asset/www/dw.html");
    }

    protected void setWebViewWebClient(RelativeLayout main_title,
                                       ProgressDialog mProgressDialog,MainFragment.ReloadWeb reloadWeb){
        // Each call replaces the previous client, and each new client captures the dialog passed
        // in. MainFragment therefore reinstalls the client whenever it shows a new dialog.
        loadProgressWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link on the same host is loaded here, and returning true marks it as handled.
                if (isSameHost(view.getUrl(), url)) {
                    view.loadUrl(url);
                    return true;
                }
                //其他站点的地址交给系统浏览器打开
                try {
                    // A link on another host is opened by an external app. If no app can handle
                    // it, the error is logged, and returning true still keeps the WebView on its
                    // page.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                //加载出错时显示本地错误页
                onWebViewError(main_title,mProgressDialog,reloadWeb);
            }
        });
        loadProgressWebview.setWebChromeClient(new WebChromeClient() {

            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }

        });
    }

    private static boolean isSameHost(String currentUrl, String url) {
        String currentHost = currentUrl == null ? null : Uri.parse(currentUrl).getHost();
        String host = url == null ? null : Uri.parse(url).getHost();
        return currentHost == null ? host == null : currentHost.equalsIgnoreCase(host);
    }
}
