/*
 * Adds a horizontal ProgressBar as a child of the WebView, placed at 0,0 across the full width and
 * 8 pixels high through AbsoluteLayout parameters. Nothing here updates its progress, so callers
 * drive it through getProgressbar.
 */
package com.evtara.hmcx.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 类描述:顶部带加载进度条的 WebView
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressbar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8, 0, 0));
        addView(progressbar);
    }

    public ProgressBar getProgressbar() {
        return progressbar;
    }
}
