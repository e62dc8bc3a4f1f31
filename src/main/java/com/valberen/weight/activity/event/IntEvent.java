package com.valberen.weight.activity.event;

public class IntEvent {
    private int value;

    public IntEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Wraps the value in a new IntEvent and hands it to de.greenrobot.event.EventBus.getDefault().post.
     */
    public static void postValue(int value) {
        IntEvent event = new IntEvent(value);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }
}
