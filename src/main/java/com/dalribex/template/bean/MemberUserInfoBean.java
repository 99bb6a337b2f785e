/*
 * Read-only snapshot of the member reply. The code sits beside a DataEntity of profile,
 * verification and balance fields, and getters are the only way out.
 */
package com.dalribex.template.bean;

/**
 * 会员信息 (/customer/findUser): {code, data: {...}}.
 */
public class MemberUserInfoBean {
    private String code;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * identityapprove "0" 未认证, "1" 已认证, "2" 未通过, "3" 审核中.
     */
    public static class DataEntity {
        private String imgpath;
        private String mobile;
        private String messagesize;
        private String invitationcode;
        /**
         * Held as text, so test it with "1".equals(...) and the like; a null value makes every
         * such test false instead of throwing.
         */
        private String identityapprove;
        /**
         * The only numeric field here. An int defaults to 0 when nothing sets it, while the String
         * fields default to null, so a missing value looks different in the two cases.
         */
        private int memberType;
        private String isCompany;
        private String account;
        /**
         * A money amount carried as text; parse it before any arithmetic, and guard against null
         * or "".
         */
        private String remainmoney;

        public String getImgpath() {
            return imgpath;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMessagesize() {
            return messagesize;
        }

        public String getInvitationcode() {
            return invitationcode;
        }

        public String getIdentityapprove() {
            return identityapprove;
        }

        public int getMemberType() {
            return memberType;
        }

        public String getIsCompany() {
            return isCompany;
        }

        public String getAccount() {
            return account;
        }

        public String getRemainmoney() {
            return remainmoney;
        }
    }
}
