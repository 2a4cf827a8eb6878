/*
 * Shows the account tab: its title, a login entry that opens LoginActivity, and a training entry
 * that opens LoadHtmlActivity. The user line is set in onVisible rather than in onCreateView. It
 * is therefore rewritten from Constant.sLoginModel whenever the tab resumes while visible or
 * becomes visible while resumed, which is how a login made on another screen appears on return.
 */
package com.evtara.hmcx.framine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseFragment;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.login.LoginActivity;
import com.evtara.hmcx.mine.LoadHtmlActivity;

public class MineFragment extends BaseFragment {

    private TextView tv_user;

    public static Fragment newInstance() {
        return new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        setTitleName(view.findViewById(R.id.title_tv), "我的");
        tv_user = view.findViewById(R.id.tv_user);
        view.findViewById(R.id.tv_login).setOnClickListener(v -> LoginActivity.startActivity());
        view.findViewById(R.id.tv_train).setOnClickListener(v ->
                startActivity(new Intent(getContext(), LoadHtmlActivity.class)));
        return view;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // onVisible runs only after a resume, by which time onCreateView has set tv_user.
        tv_user.setText(Constant.sLoginModel == null ? "未登录" : "当前用户：" + Constant.sLoginModel.getUserName());
    }
}
