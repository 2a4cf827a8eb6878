/*
 * Fetches the area list and the look-number total from the portal without parameters. Each result
 * goes to the matching onSuccess overload, or the failure message goes to onFailure. The callbacks
 * arrive on the main thread, because HttpTools posts them there.
 */
package com.evtara.hmcx.framain;

import com.evtara.frame.util.HttpTools;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.splash.model.LookNumberBean;
import com.evtara.hmcx.splash.model.SplashBean;

public class MainPresenter {

    private MainContract.View view;

    public MainPresenter(MainContract.View view) {
        this.view = view;
    }

    public void loadData() {
        HttpTools.get(Constant.BASE_URL + "area", SplashBean.class, (bean, message) -> {
            if (bean != null) {
                view.onSuccess(bean);
            } else {
                view.onFailure(message);
            }
        });
    }

    public void loadLookNumber() {
        HttpTools.get(Constant.BASE_URL + "lookNumber", LookNumberBean.class, (bean, message) -> {
            if (bean != null) {
                view.onSuccess(bean);
            } else {
                view.onFailure(message);
            }
        });
    }
}
