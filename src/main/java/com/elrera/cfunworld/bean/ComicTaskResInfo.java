/*
 * Task reward result: tlz holds the action type, task description and two amount strings, curr and
 * cfun. The whole object is also cached locally as JSON.
 */
package com.elrera.cfunworld.bean;

/**
 * 任务奖励结果（也以 JSON 缓存在本地）
 */
public class ComicTaskResInfo extends BaseResponse {
    public RewardInfo tlz;

    public ComicTaskResInfo() {
    }

    public static class RewardInfo {
        public int actionType;
        public String taskDesc;
        public String curr;
        public String cfun;

        public RewardInfo() {
        }
    }
}
