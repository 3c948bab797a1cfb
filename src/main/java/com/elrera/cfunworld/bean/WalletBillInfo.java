/*
 * Reply model for the wallet screen. Gson fills wallet with the balance and address and fills list
 * with bill entries, matching JSON keys to these public field names.
 */
package com.elrera.cfunworld.bean;

import java.util.List;

/**
 * 钱包余额、地址及账单
 */
public class WalletBillInfo extends BaseResponse {
    public List<WalletInfo> list;
    public Wallet wallet;

    public WalletBillInfo() {
    }

    public static class WalletInfo {
        public String type;
        public String value;
        public String detail;
        public String time;

        public WalletInfo() {
        }
    }

    public static class Wallet {
        public String amount;
        public String addr;

        public Wallet() {
        }
    }
}
