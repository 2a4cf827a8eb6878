/*
 * Callbacks a view gets from WebUrlPresenter: the bean or a failure message.
 */
package com.evtara.hmcx.framain;

import com.evtara.hmcx.splash.model.WebUrlBean;

public interface WebContract {

    interface View {
        void onSuccess(WebUrlBean webUrlBean);

        void onWebFailure(String msg);
    }
}
