/*
 * Requests the webUrl endpoint without parameters. A bean with a result goes to onSuccess;
 * otherwise the message goes to onWebFailure, on the main thread.
 */
package com.evtara.hmcx.framain;

import com.evtara.frame.util.HttpTools;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.splash.model.WebUrlBean;

public class WebUrlPresenter {

    private WebContract.View view;

    public WebUrlPresenter(WebContract.View view) {
        this.view = view;
    }

    public void loadWebUrl() {
        HttpTools.get(Constant.BASE_URL + "webUrl", WebUrlBean.class, (bean, message) -> {
            if (bean != null) {
                view.onSuccess(bean);
            } else {
                view.onWebFailure(message);
            }
        });
    }
}
