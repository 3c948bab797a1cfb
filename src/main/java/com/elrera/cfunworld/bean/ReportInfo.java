/*
 * Report reason list; ReportAdapter shows reason and rewrites isCheck to track the single chosen
 * reason.
 */
package com.elrera.cfunworld.bean;

import java.util.List;

/**
 * 举报原因列表
 */
public class ReportInfo extends BaseResponse {
    public List<ReportReason> list;

    public ReportInfo() {
    }

    public static class ReportReason {
        public String reason;
        public boolean isCheck;

        public ReportReason() {
        }
    }
}
