// Stand-in for the ironSource SDK's EventData: an event id and its data.
package com.ironsource.eventsmodule;

import org.json.JSONObject;

public class EventData {
    public final int id;
    public final JSONObject data;

    public EventData(int id, JSONObject data) {
        this.id = id;
        this.data = data;
    }
}
