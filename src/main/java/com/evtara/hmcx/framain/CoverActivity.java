/*
 * Shows only a centred ProgressBar in a plain FrameLayout; it makes no request and contains
 * nothing that finishes it.
 */
package com.evtara.hmcx.framain;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evtara.hmcx.base.BaseActivity;

/**
 * 类描述:地区列表加载完前盖住界面，加载完由首页关闭
 */
public class CoverActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        layout.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);
    }
}
