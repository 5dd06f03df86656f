/*
 * Data bean extending BaseActionBean that carries a label, a source string and three display texts
 * (title, short message and detail), with a getter and setter for each of the five fields.
 */
package com.igexin.push.core.data;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionData extends BaseActionBean {

    private String label;
    /**
     * Starts as an interned decoded constant, while label starts null and the three texts start
     * empty, so label is the only field that can be null on a fresh instance.
     */
    public String source = StringDecoder._se_v1("").intern();

    public String title = "";// 头部标题
    public String message = "";// 短语
    public String detail  = ""; // 详情

    private String getLabel() {
        return label;
    }

    private void setLabel(String label) {
        this.label = label;
    }

    private String getTitle() {
        return title;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private String getMessage() {
        return message;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    private String getDetail() {
        return detail;
    }

    private void setDetail(String detail) {
        this.detail = detail;
    }

    private String getSource() {
        return source;
    }

    private void setSource(String source) {
        this.source = source;
    }

}
