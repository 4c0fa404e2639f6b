package com.zenraria.user.msg.presenter;

/**
 * One message to the user, as the server lists it.
 */
public class MsgBean {
    private String time;
    private String name;
    private String content;

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
