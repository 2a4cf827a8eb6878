/*
 * Gson target for the webUrl reply: a mobileStatus flag, false when absent, and a mobileUrl
 * string.
 */
package com.evtara.hmcx.splash.model;

public class WebUrlBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private boolean mobileStatus;
        private String mobileUrl;

        public boolean isMobileStatus() {
            return mobileStatus;
        }

        public String getMobileUrl() {
            return mobileUrl;
        }
    }
}
