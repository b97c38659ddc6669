package com.zenteto.yikatong.bean;

/**
 * EventBus event of the cart: "1" when a row's selection changed, another text when only a
 * count or price changed.
 */
public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
