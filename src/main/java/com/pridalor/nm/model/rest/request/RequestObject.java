package com.pridalor.nm.model.rest.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One backend request: {"Id": id, "Message": message}.
 */
public class RequestObject {
    private final Object message;
    private final int id;

    public RequestObject(Object message, int id) {
        this.message = message;
        this.id = id;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("Id", id).put("Message", message);
    }
}
