/*
 * Holds a ticket count, an umi string and a list of TTCbean detail rows. Each row has a change
 * amount as a string, a description, a long add time, a note, a change time and a ticket change.
 */
package com.telravik.online.shopping.youmi.model;

import java.util.List;

public class TTClistbean extends BaseBean {

    /**
     * list	明细
     * changenum    数量
     * changedesc	说明
     * addtime	时间
     * ticket 网络限购券
     */
    public int ticket;
    private String umi;
    private List<TTCbean> list;

    public String getUmi() {
        return umi;
    }

    public void setUmi(String umi) {
        this.umi = umi;
    }

    public List<TTCbean> getList() {
        return list;
    }

    public void setList(List<TTCbean> list) {
        this.list = list;
    }

    /**
     * TTCbean is a non-static inner class, so each row keeps a reference to its enclosing
     * TTClistbean and needs one to be created with new.
     */
    public class TTCbean extends BaseBean {
        private String changenum;
        private String changedesc;
        /**
         * addtime is a long here, unlike the string time in ConsumptionDetail.
         */
        private long addtime;
        public String note;
        public long changetime;
        public int changeticket;

        public String getChangedesc() {
            return changedesc;
        }

        public void setChangedesc(String changedesc) {
            this.changedesc = changedesc;
        }

        public String getChangenum() {
            return changenum;
        }

        public void setChangenum(String changenum) {
            this.changenum = changenum;
        }

        public long getAddtime() {
            return addtime;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }
    }
}
