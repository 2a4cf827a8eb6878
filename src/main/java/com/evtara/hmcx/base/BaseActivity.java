/*
 * Base class for the app's activities. It records the latest created or resumed instance in a
 * static field, which the static starters and LoginUtils read. It also wires the title bar's back
 * and title views, offers a toast with a custom duration, and hides the soft keyboard on taps
 * outside the focused text field.
 */
package com.evtara.hmcx.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evtara.hmcx.R;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private static BaseActivity sActivity;

    protected TextView textView;

    // 点击它时不隐藏软键盘
    private View noHideInputView;

    public static BaseActivity getActivity() {
        return sActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set here and again in onResume, so an activity the user returns to becomes current
        // again.
        sActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sActivity = this;
    }

    @Override
    public void onClick(View v) {
    }

    public void ShowMyToast(String msg, int ms) {
        // The LENGTH_LONG toast is cancelled after ms milliseconds, so ms can only shorten it; new
        // Handler() needs a looper on the calling thread, normally the main one.
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.show();
        new Handler().postDelayed(toast::cancel, ms);
    }

    public void setNoHideInputView(View view) {
        noHideInputView = view;
    }

    public void setBack() {
        // Requires a layout that contains back_ll, so call this after setContentView.
        View back = findViewById(R.id.back_ll);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> finish());
    }

    public void setTitleName(String name) {
        textView = findViewById(R.id.title_tv);
        textView.setText(name);
    }

    // 点击输入框和 noHideInputView 以外的地方时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View focus = getCurrentFocus();
        // Acts only on ACTION_DOWN; the event is always passed on, so the tap still reaches its
        // target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && focus instanceof EditText
                && !isTouchIn(focus, ev) && !isTouchIn(noHideInputView, ev)) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    private static boolean isTouchIn(View view, MotionEvent ev) {
        Rect rect = new Rect();
        // A null view counts as not touched, so with no noHideInputView set, only the text field
        // itself is exempt.
        return view != null && view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
