/*
 * Both touch hooks return false, so the pager neither takes touches from its children nor scrolls
 * on drags; pages change only through code.
 */
package com.evtara.hmcx.main;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 类描述:禁止滑动切换的 ViewPager，只能点底部的标签切换
 */
public class BanViewPage extends ViewPager {

    public BanViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
