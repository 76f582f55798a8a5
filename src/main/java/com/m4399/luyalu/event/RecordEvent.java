package com.m4399.luyalu.event;

/**
 * EventBus event for the recording life cycle. Types: 1 recording started, 2 recording ended
 * (the message holds the result text), 3 show the watermark, 4 exit the app.
 */
public class RecordEvent {

    private final int type;

    /**
     * Result text of an end event; null when none was set.
     */
    private String message;

    public RecordEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
