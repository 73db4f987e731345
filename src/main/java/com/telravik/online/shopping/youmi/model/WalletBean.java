/*
 * Wallet balances, the available and the frozen amount, both held as strings so their formatting
 * is kept as received.
 */
package com.telravik.online.shopping.youmi.model;

/**
 * 我的钱包：余额信息（/wallet/myWallet 的 data）
 */
public class WalletBean extends BaseBean {

    /**
     * money : 可用余额
     * freezemoney : 冻结余额
     */

    private String money;
    private String freezemoney;

    public String getMoney() {
        return money;
    }

    public String getFreezemoney() {
        return freezemoney;
    }
}
