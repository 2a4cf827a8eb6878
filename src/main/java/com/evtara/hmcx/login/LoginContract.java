/*
 * Results a login view receives: the parsed account or a failure message.
 */
package com.evtara.hmcx.login;

public interface LoginContract {

    interface View {
        void loginSuccess(LoginModel sLoginModel);

        void loginFailure(String message);
    }
}
