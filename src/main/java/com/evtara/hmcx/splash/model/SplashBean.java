/*
 * Gson target for the area reply. Field names match the JSON keys as they stand, including the
 * upper-case SPFList, SPFID, SPFNAME and STPCOUNT. result holds the area list together with
 * appVersion and defaultYear. Each area carries an id, which is sent back as pid or spfId, a name,
 * and an integer count that stays 0 when absent.
 */
package com.evtara.hmcx.splash.model;

import java.util.List;

public class SplashBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<SPFListBean> SPFList;
        private String appVersion;
        private String defaultYear;

        public List<SPFListBean> getSPFList() {
            return SPFList;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getDefaultYear() {
            return defaultYear;
        }

        public static class SPFListBean {

            private String SPFID;
            private String SPFNAME;
            private int STPCOUNT;

            public String getSPFID() {
                return SPFID;
            }

            public String getSPFNAME() {
                return SPFNAME;
            }

            public int getSTPCOUNT() {
                return STPCOUNT;
            }
        }
    }
}
