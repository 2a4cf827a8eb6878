/*
 * Callbacks the main-screen view receives; the two onSuccess overloads are told apart by bean
 * type.
 */
package com.evtara.hmcx.framain;

import com.evtara.hmcx.splash.model.LookNumberBean;
import com.evtara.hmcx.splash.model.SplashBean;

public interface MainContract {

    interface View {
        void onSuccess(SplashBean splashBean);

        void onSuccess(LookNumberBean lookNumberBean);

        void onFailure(String msg);
    }
}
