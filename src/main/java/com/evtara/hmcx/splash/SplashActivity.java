/*
 * Shows the app name as centred text, asks MainPresenter for the area list, then always opens
 * MainActivity and finishes. On success the list is kept in Constant.bean and isInit is true; on
 * failure the message is dropped and isInit is false, so the main screen can tell the two starts
 * apart. The look-number overload stays empty because only loadData is called here.
 */
package com.evtara.hmcx.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.framain.MainContract;
import com.evtara.hmcx.framain.MainPresenter;
import com.evtara.hmcx.main.MainActivity;
import com.evtara.hmcx.splash.model.LookNumberBean;
import com.evtara.hmcx.splash.model.SplashBean;

/**
 * 类描述:启动页，加载地区列表后进入首页
 */
public class SplashActivity extends BaseActivity implements MainContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setGravity(Gravity.CENTER);
        name.setText(R.string.app_name);
        setContentView(name);
        new MainPresenter(this).loadData();
    }

    @Override
    public void onSuccess(SplashBean splashBean) {
        Constant.bean = splashBean;
        openMain(true);
    }

    @Override
    public void onSuccess(LookNumberBean lookNumberBean) {
    }

    @Override
    public void onFailure(String msg) {
        openMain(false);
    }

    private void openMain(boolean isInit) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isInit", isInit);
        startActivity(intent);
        finish();
    }
}
