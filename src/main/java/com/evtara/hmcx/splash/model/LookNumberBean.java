/*
 * Gson target for the lookNumber reply, whose result carries a single integer, allcounts.
 */
package com.evtara.hmcx.splash.model;

public class LookNumberBean {

    public ResultBean result;

    public static class ResultBean {
        public int allcounts;
    }
}
