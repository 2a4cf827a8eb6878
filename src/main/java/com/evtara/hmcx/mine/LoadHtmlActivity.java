/*
 * Shows a web page for online training inside a ProgressWebView, with a header that has a
 * conditional back control and a reload button. The page address carries a uid and a code, each an
 * MD5 hash built from a fixed number string, with the code also using the current hour. Link
 * clicks stay in this WebView, and the Back key and the back control walk its history. The reload
 * button rebuilds the address with a fresh time string.
 */
package com.evtara.hmcx.mine;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtara.frame.util.Md5Util;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;

import java.util.Calendar;

public class LoadHtmlActivity extends BaseActivity  {

    private ImageView back_close;
    private ImageView back_iv;          //返回键
    private ImageView right_iv;               //右侧图标
    private LinearLayout close_ll;          //返回+关闭
    private LinearLayout back_ll;           //返回
    private ProgressWebView loadProgressWebview;
    private LinearLayout finish_ll;
    private TextView back_close_text;         //返回+关闭

    private static final String ONLINE_TRAIN_WEB_URL = "https://cas.example/cas/login?source=001&code=";
    private boolean isShowBack = false;//默认不显示关闭按钮

    private static final String TEST_URL = "http://203.0.113.10:9001/hqoa/static/hqoa/app/mobile/index.html#/?channelId=YOUR_CHANNEL_ID&tokenid=YOUR_TOKEN_ID&busiId=YOUR_BUSI_ID";

    private static final String ONLINE_WEB_URL = "http://fp.example/yscms/cms/outerHomePage/onLineReport.do?districtId=6B9E6B70C8784DB381AFAAD16EE82505";

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_html);
        close_ll = findViewById(R.id.close_ll);
        back_ll = findViewById(R.id.back_ll);
        back_iv = findViewById(R.id.back_iv);
        right_iv = findViewById(R.id.right_iv);
        back_close_text = findViewById(R.id.back_close_text);
        back_close = findViewById(R.id.back_close);
        finish_ll = findViewById(R.id.finish_ll);
        finish_ll.setVisibility(View.VISIBLE);
        right_iv.setImageResource(R.drawable.refrensh);
        // Fixes the back area's width at 100 pixels, whatever the layout file says.
        LinearLayout.LayoutParams parmars = (LinearLayout.LayoutParams) back_ll.getLayoutParams();
        parmars.width = 100;
        back_ll.setLayoutParams(parmars);
        back_close.setVisibility(View.GONE);
        back_close_text.setVisibility(View.VISIBLE);

        setBack();
        setTitleName("在线培训");
        textView.setTextSize(15f);

        loadProgressWebview = findViewById(R.id.load_webview);
        loadProgressWebview.getSettings().setJavaScriptEnabled(true);
        // An initial scale of 125 shows the page at 125 percent.
        loadProgressWebview.setInitialScale(125);
        loadProgressWebview.getSettings().setBlockNetworkImage(false);//解决图片不显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//开启Android 5.0及以上版本Https和Http混合模式
            loadProgressWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // 加载的地址：code 为手机号加当前时间的MD5，uid 为手机号的MD5
        String uid = Md5Util.md5("13800000000");
        // getDate only goes down to the hour, so the code stays the same within an hour and
        // changes on the next; uid never changes.
        String tokenId =Md5Util.md5("13800000000" + "_" + getDate()) ;
        String url = ONLINE_TRAIN_WEB_URL + tokenId + "&uid=" + uid;

        loadProgressWebview.setWebViewClient(new WebViewClient() {

            // Loading the URL into this view and returning true keeps every link in the app
            // instead of handing it to a browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {       //重写shouldOverrideUrlLoading方法，使点击链接后不使用浏览器打开
                view.loadUrl(url);
                return true;
            }
            //页面加载结束
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The back control appears only once there is history to go back to; it stays
                // visible afterwards until a click finds no history.
                if (loadProgressWebview.canGoBack()) {
                    close_ll.setVisibility(View.VISIBLE);
                }
            }

        });
        loadProgressWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress bar is shown while loading and hidden at 100 percent, e.g. 40 shows
                // it at 40 and 100 hides it.
                if (loadProgressWebview.getProgressbar() != null) {
                    if (newProgress == 100) {
                        loadProgressWebview.getProgressbar().setVisibility(View.GONE);
                    } else {
                        loadProgressWebview.getProgressbar().setVisibility(View.VISIBLE);
                        loadProgressWebview.getProgressbar().setProgress(newProgress);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        loadProgressWebview.loadUrl(url);

        back_iv.setImageResource(R.drawable.close);
        // Goes back one page; with no history left the control hides itself.
        close_ll.setOnClickListener(view -> {
            if (loadProgressWebview.canGoBack()) {
                loadProgressWebview.goBack();
            } else {
                close_ll.setVisibility(View.GONE);
                return;
            }
        });
        finish_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload rebuilds the address instead of reloading the current page, so the code
                // matches the current hour; uid is the value taken in onCreate.
                loadProgressWebview.loadUrl(ONLINE_TRAIN_WEB_URL + Md5Util.md5("13800000000" + "_" + getDate()) + "&uid=" + uid);

            }
        });


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && loadProgressWebview.canGoBack()) {
            loadProgressWebview.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    //在线培训 获取当前时间的字符串
    private String getDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so an index of 2 is written as 3.
        int month = calendar.get(Calendar.MONTH) + 1;                  //月份是从0开始的
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.HOUR is the 12-hour field, 0 to 11; at 14:05 on the fifth day of the third
        // month the result ends in "_3_5_2".
        int hour = calendar.get(Calendar.HOUR);

        return year + "_" + month + "_" + day + "_" + hour;
    }

}
