/*
 * Current app version: a version string, download location, change text and a necessary flag, all
 * as strings.
 */
package com.elrera.cfunworld.bean;

/**
 * 当前 app 版本
 */
public class VersionInfo extends BaseResponse {
    public Info info;

    public VersionInfo() {
    }

    public static class Info {
        public String version;
        public String download;
        public String content;
        public String necessary;

        public Info() {
        }
    }
}
