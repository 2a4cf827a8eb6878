/*
 * Resolves the theme's selectableItemBackground attribute, following references, and sets the
 * resulting resource as the view's background so the view shows touch feedback.
 */
package com.evtara.frame.util;

import android.util.TypedValue;
import android.view.View;

public class Rstyle {

    // 点击时有反馈的背景
    public static void setBackground(View view) {
        TypedValue value = new TypedValue();
        view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        view.setBackgroundResource(value.resourceId);
    }
}
