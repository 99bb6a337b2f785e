/*
 * Holds the invite friends reply: data gives the invitation code, share texts, logo image address
 * and h5Url, all as text. There are no setters, so only parsing fills them.
 */
package com.dalribex.template.bean;

/**
 * 邀请好友 (/customer/inviteFriends): {code, data: {content, invocationCode,
 * inviteLogoImgUrl, h5Url, inviteTitle, inviteContent}}.
 */
public class InviteFriendsBean {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private String invocationCode;
        /**
         * Any field absent from the reply stays null, so check it before building text from it.
         */
        private String inviteLogoImgUrl;
        private String h5Url;
        private String inviteTitle;
        private String inviteContent;

        public String getContent() {
            return content;
        }

        public String getInvocationCode() {
            return invocationCode;
        }

        public String getInviteLogoImgUrl() {
            return inviteLogoImgUrl;
        }

        public String getH5Url() {
            return h5Url;
        }

        public String getInviteTitle() {
            return inviteTitle;
        }

        public String getInviteContent() {
            return inviteContent;
        }
    }
}
