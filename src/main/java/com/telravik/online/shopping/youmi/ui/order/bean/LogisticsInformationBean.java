package com.telravik.online.shopping.youmi.ui.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /orders/logisticsInfo (Gson): the tracking number, the shipping state and the trace
 * entries, newest first.
 */
public class LogisticsInformationBean implements Serializable {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX implements Serializable {
        private String nu;      // 快递单号
        private String state;   // 0 运输中，1 已揽件，3 已签收，5 派件中
        private List<DataBean> data;

        public String getNu() {
            return nu;
        }

        public String getState() {
            return state;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One trace entry: when it happened and what happened.
         */
        public static class DataBean implements Serializable {
            private String time;
            private String context;

            public String getTime() {
                return time;
            }

            public String getContext() {
                return context;
            }
        }
    }
}
