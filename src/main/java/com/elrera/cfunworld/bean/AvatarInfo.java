/*
 * Response holding the avatars to choose from, each with id, image url, level, sign and an isCheck
 * flag.
 */
package com.elrera.cfunworld.bean;

import java.util.List;

/**
 * 可选头像列表
 */
public class AvatarInfo extends BaseResponse {
    public List<Avatar> list;

    public AvatarInfo() {
    }

    public static class Avatar {
        public String id;
        public String url;
        public String level;
        public String sign;
        public boolean isCheck;

        public Avatar() {
        }
    }
}
