package com.seldeno.next.bean;

/**
 * One entry of the browser's "more" menu: its text and the action index it triggers.
 */
public class DetailPopupBean {
    private String content;
    private int index;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
