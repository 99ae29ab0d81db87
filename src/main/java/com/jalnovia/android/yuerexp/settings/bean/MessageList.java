/*
 * Wraps a list of MessageBean together with an int status code; both are plain fields, and the
 * list is stored and returned as the same reference.
 */
package com.jalnovia.android.yuerexp.settings.bean;

import java.util.List;

public class MessageList {

    private List<MessageBean> Message;
    private int STATUS;

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public List<MessageBean> getMessage() {
        return Message;
    }

    public void setMessage(List<MessageBean> message) {
        Message = message;
    }
}
