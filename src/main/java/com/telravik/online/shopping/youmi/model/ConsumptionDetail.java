/*
 * Plain data row for one consumption record: time, change amount and note. All three are stored as
 * strings, so any formatting or arithmetic happens in the caller. The getters and setters read and
 * write the fields directly.
 */
package com.telravik.online.shopping.youmi.model;

/*消费明细*/
public class ConsumptionDetail extends BaseBean {


    /**
     * addtime : 时间
     * changemoney : 变化
     * note : 备注
     */

    private String note;
    private String changemoney;
    private String addtime;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getChangemoney() {
        return changemoney;
    }

    public void setChangemoney(String changemoney) {
        this.changemoney = changemoney;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
