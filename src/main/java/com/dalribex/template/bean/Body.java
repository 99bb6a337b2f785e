/*
 * Builds the face detection request; unset fields serialize as type 0 with content left out.
 */
package com.dalribex.template.bean;

import com.google.gson.Gson;

/**
 * 人脸检测请求体: ToString() gives {"type":1,"content":"<base64>"}.
 */
public class Body {
    private int type;
    private String content;

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Named ToString, so it does not override Object.toString, and string concatenation will not
     * call it.
     */
    public String ToString() {
        return new Gson().toJson(this);
    }
}
