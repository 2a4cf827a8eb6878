/*
 * Runs the login screen: it fills the account and password boxes from saved values, checks both on
 * submit, shows a progress dialog and hands the credentials to LoginPresenter, which reports back
 * through loginSuccess or loginFailure. It also watches the root ConstraintLayout's bottom edge
 * and animates between two constraint sets, the normal one and an input one with a smaller logo,
 * as that edge moves when the keyboard opens or closes.
 */
package com.evtara.hmcx.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.design.widget.TextInputEditText;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.Constant;

/**
 * mBottom holds the root's bottom edge from its first layout, used as the keyboard-hidden
 * baseline; mFlag is true while the input constraint set is applied.
 */
public class LoginActivity extends BaseActivity implements View.OnLayoutChangeListener, TextView.OnEditorActionListener, LoginContract.View {

    private ConstraintLayout mConstraintLayout;
    private ConstraintSet mConstraintSet;
    private ConstraintSet mInputConstraintSet;
    private int mBottom;
    private boolean mFlag;
    private TextInputEditText mUsername, mPassword;
    private TextView mLogin;
    /**
     * The values submitted by the last valid login click, kept so loginSuccess saves exactly what
     * was sent rather than re-reading the boxes.
     */
    private String userName, password;
    private ProgressDialog mProgressDialog;
    private LoginPresenter mPresenter;

    /**
     * 启动登录界面
     */
    public static void startActivity() {
        // Uses the activity returned by BaseActivity.getActivity() as the context, so that must be
        // non-null when this is called.
        Intent intent = new Intent(BaseActivity.getActivity(), LoginActivity.class);
        BaseActivity.getActivity().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mPresenter = new LoginPresenter(this);
        mConstraintSet = new ConstraintSet();
        mInputConstraintSet = new ConstraintSet();
        initView();
    }

    private void initView() {

        mConstraintLayout = (ConstraintLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        mConstraintLayout.addOnLayoutChangeListener(this);

        // The clone order matters: the normal set copies the layout before anything changes it,
        // and the input set copies the normal set, so both share every constraint except the logo
        // edits below.
        mConstraintSet.clone(mConstraintLayout);
        mInputConstraintSet.clone(mConstraintSet);

        /**
         * 第二套约束规则（输入时）
         * 基于第一套约束规则（mConstraintSet）
         * logo 缩小为0.8
         * --> 设置LOGO的下边距为30dp
         */
        mInputConstraintSet.setScaleX(R.id.logo, 0.8f);
        mInputConstraintSet.setScaleY(R.id.logo, 0.8f);
        // 30dp is converted to pixels for the current screen, e.g. 90px at a density of 3.
        mInputConstraintSet.setMargin(R.id.logo, ConstraintSet.BOTTOM, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));

        mUsername = findViewById(R.id.username);
        mUsername.setText(LoginUtils.getUserName());
        mPassword = findViewById(R.id.password);
        mPassword.setText(LoginUtils.getPassword());
        mLogin = findViewById(R.id.login);
        findViewById(R.id.iv_close).setOnClickListener(this);
        mUsername.setOnEditorActionListener(this);
        mPassword.setOnEditorActionListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        mLogin.setOnClickListener(this);
        setNoHideInputView(findViewById(R.id.linearLayout));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:

                finish();
                break;
            case R.id.login:
                // Account is checked before password, so with both empty only the account box gets
                // focus and the error.
                userName = mUsername.getText().toString();
                password = mPassword.getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    mUsername.setFocusable(true);
                    mUsername.setFocusableInTouchMode(true);
                    mUsername.requestFocus();
                    mUsername.setError("请输入账号");
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    mPassword.setFocusable(true);
                    mPassword.setFocusableInTouchMode(true);
                    mPassword.requestFocus();
                    mPassword.setError("请输入密码");
                    return;
                }
                // The dialog is created before the request so loginSuccess and loginFailure always
                // have one to dismiss.
                mProgressDialog = ProgressDialog.show(this, null, "正在登录…");
                mPresenter.login(userName, password);
                break;

            case R.id.register:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.REGISTER_URL)));
                break;
        }
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        /**
         * 处理键盘弹出/隐藏
         */

        if (mBottom == 0) {
            // The first layout pass only records the baseline; no set is applied yet.
            mBottom = bottom;
            return;
        }

        // Returns when nothing changed: still at baseline with the normal set, or still moved with
        // the input set. Example: baseline 1920, keyboard makes bottom 1100 with mFlag false, so
        // it passes, mFlag turns true and the input set is applied; back at 1920 with mFlag true,
        // the normal set returns.
        if (mBottom == bottom && !mFlag || mBottom != bottom && mFlag)
            return;

        mFlag = !mFlag;

        // Must come before applyTo so the constraint change is animated rather than jumped to.
        TransitionManager.beginDelayedTransition(mConstraintLayout);
        if (mBottom == bottom)
            mConstraintSet.applyTo(mConstraintLayout);
        else
            mInputConstraintSet.applyTo(mConstraintLayout);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The Done key on either box goes through the login click, so the same empty checks run.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            mLogin.performClick();
            return true;
        }
        return false;
    }

    @Override
    public void loginSuccess(LoginModel sLoginModel) {
        LoginUtils.saveUserName(userName);
        LoginUtils.savePassword(password);
        mProgressDialog.dismiss();
        // Stores the model in a shared static so other screens can read the logged-in state after
        // this one closes.
        Constant.sLoginModel = sLoginModel;
        finish();
    }

    @Override
    public void loginFailure(String message) {
        mProgressDialog.dismiss();
        ShowMyToast(message, 500);
    }
}
