package com.valberen.weight.activity.event;

/**
 * Code is fixed at construction. Payload, tag and kind default to null, null and 0 until set.
 */
public class PayloadEvent {
    private Object payload;
    private long code;
    private int kind;
    private String tag;

    public PayloadEvent(long code) {
        this.code = code;
    }

    public long getCode() {
        return code;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object object) {
        payload = object;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Builds an event with the given code and tag, then hands it to de.greenrobot.event.EventBus.getDefault().post. The
     * payload stays null.
     */
    public static void postWithTag(long code, String tag) {
        PayloadEvent payloadEvent = new PayloadEvent(code);
        payloadEvent.setTag(tag);
        de.greenrobot.event.EventBus.getDefault().post(payloadEvent);
    }

    /**
     * Same as postWithTag, but the tag is left null.
     */
    public static void postEvent(long code) {
        de.greenrobot.event.EventBus.getDefault().post(new PayloadEvent(code));
    }
}
