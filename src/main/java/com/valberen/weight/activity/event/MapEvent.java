/*
 * Event pairing a fixed int type with a raw Map, which starts as an empty HashMap and can be
 * replaced. postMap builds one and posts it on the default greenrobot EventBus.
 */
package com.valberen.weight.activity.event;

import java.util.HashMap;
import java.util.Map;

public class MapEvent {
    private int type;
    private Map map = new HashMap();

    public MapEvent(int type) {
        this.type = type;
    }

    public Map getMap() {
        return map;
    }

    public void setMap(Map map) {
        this.map = map;
    }

    public int getType() {
        return type;
    }

    /**
     * Posts through de.greenrobot.event.EventBus.getDefault().post with the caller's own map object, not a copy.
     */
    public static void postMap(int type, Map map) {
        MapEvent event = new MapEvent(type);
        // A null map here replaces the default empty HashMap, so subscribers then get null from
        // getMap().
        event.setMap(map);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }
}
