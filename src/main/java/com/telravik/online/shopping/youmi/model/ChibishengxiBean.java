package com.telravik.online.shopping.youmi.model;

/**
 * 赤币生息任务包（/rat/mission 的列表项）
 */
public class ChibishengxiBean extends BaseBean {

    /**
     * id : 任务包id
     * title : 名称
     * ttcnum : 锁仓数量
     * endday : 周期
     * multiple : 收益倍数
     * status : 激活状态，未激活时为 null
     * releaseday : 释放天数
     * frequency : 已完成次数
     */

    private int id;
    private String title;
    private String ttcnum;
    private String endday;
    private String multiple;
    private String status;
    private int releaseday;
    private int frequency;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTtcnum() {
        return ttcnum;
    }

    public String getEndday() {
        return endday;
    }

    public String getMultiple() {
        return multiple;
    }

    public String getStatus() {
        return status;
    }

    public int getReleaseday() {
        return releaseday;
    }

    public int getFrequency() {
        return frequency;
    }
}
