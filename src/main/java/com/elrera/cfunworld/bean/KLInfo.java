/*
 * Record list response: entries with type, time and value, plus today's total and a conversion
 * scale, all as strings.
 */
package com.elrera.cfunworld.bean;

import java.util.List;

/**
 * 矿力记录
 */
public class KLInfo extends BaseResponse {
    public List<KLData> list;
    public String today_total;
    public String conver_scale;

    public KLInfo() {
    }

    public static class KLData {
        public String type;
        public String time;
        public String value;

        public KLData() {
        }
    }
}
