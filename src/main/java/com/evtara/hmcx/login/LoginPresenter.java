/*
 * Posts the user name and password as a form body to the login endpoint, and reports the parsed
 * account or the failure message to the view.
 */
package com.evtara.hmcx.login;

import com.evtara.frame.util.HttpTools;
import com.evtara.hmcx.base.Constant;

public class LoginPresenter {

    private LoginContract.View view;

    public LoginPresenter(LoginContract.View view) {
        this.view = view;
    }

    public void login(String userName, String password) {
        HttpTools.post(Constant.BASE_URL + "login", LoginBean.class, (bean, message) -> {
            if (bean != null) {
                view.loginSuccess(bean.result);
            } else {
                view.loginFailure(message);
            }
        }, "userName", userName, "password", password);
    }

    /**
     * Wraps the reply so that Gson places its result member in a LoginModel.
     */
    private static class LoginBean {
        private LoginModel result;
    }
}
