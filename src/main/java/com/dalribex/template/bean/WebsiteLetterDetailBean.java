/*
 * Read-only mapping of one message's detail. A code and message wrap a DataEntity holding a list
 * of title and content pairs.
 */
package com.dalribex.template.bean;

import java.util.List;

/**
 * 站内信详情 (/message/detail): {code, message, data: {list: [{title, content}]}}.
 */
public class WebsiteLetterDetailBean {
    private String code;
    private String message;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * A list even for one message, so a caller takes its first element and must check that it
         * is not null or empty before doing so.
         */
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
