/*
 * Gson target for the query reply: result is a list of records whose name, area, project, money
 * and year are kept as strings and shown as text, so a money value such as 1200.00 keeps its
 * decimal places.
 */
package com.evtara.hmcx.splash.model;

import java.util.List;

public class QueryBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String name;
        private String area;
        private String project;
        private String money;
        private String year;

        public String getName() {
            return name;
        }

        public String getArea() {
            return area;
        }

        public String getProject() {
            return project;
        }

        public String getMoney() {
            return money;
        }

        public String getYear() {
            return year;
        }
    }
}
