/*
 * Read-only mapping of a page of messages. A code and message wrap a DataEntity whose list holds
 * one ListEntity per message.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 站内信列表: {code, message, data: {list: [{id, title, senddate, readstatus}]}}.
 */
public class WebsiteLetterBean {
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
        private List<ListEntity> list;

        /**
         * May be null if the reply lacks it; WebsiteLetterFragment adds it with addAll, which
         * throws on null.
         */
        public List<ListEntity> getList() {
            return list;
        }

        /**
         * readstatus "1" is read.
         */
        public static class ListEntity implements Serializable {
            private String id;
            private String title;
            /**
             * The date stays as text, so it can be shown as given, but sorting it as a string only
             * matches date order if the format is fixed-width.
             */
            private String senddate;
            /**
             * Compare with "1".equals(...), so a null status reads as unread instead of throwing.
             */
            private String readstatus;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSenddate() {
                return senddate;
            }

            public String getReadstatus() {
                return readstatus;
            }
        }
    }
}
