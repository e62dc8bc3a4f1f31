package com.valberen.weight.activity.event;

/**
 * Timestamp is fixed at construction. Payload, tag and kind default to null, null and 0 until set.
 */
public class PayloadEvent {
    private Object payload;
    private long timestamp;
    private int kind;
    private String tag;

    public PayloadEvent(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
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
     * Builds an event with the given timestamp and tag, then hands it to de.greenrobot.event.EventBus.getDefault().post. The
     * payload stays null.
     */
    public static void postWithTag(long timestamp, String tag) {
        PayloadEvent payloadEvent = new PayloadEvent(timestamp);
        payloadEvent.setTag(tag);
        de.greenrobot.event.EventBus.getDefault().post(payloadEvent);
    }

    /**
     * Same as postWithTag, but the tag is left null.
     */
    public static void postEvent(long timestamp) {
        de.greenrobot.event.EventBus.getDefault().post(new PayloadEvent(timestamp));
    }
}
