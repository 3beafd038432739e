package com.talmebex.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON requests sent to the camera. Each request is one object with "token" and
 * "msg_id", plus "type", "param", "offset" and "fetch_size" where the command needs them.
 */
public class JsonBeans {
    private static JsonBeans mInstance = null;

    private JsonBeans() {
    }

    public static JsonBeans getInstance() {
        if (mInstance == null) {
            mInstance = new JsonBeans();
        }
        return mInstance;
    }

    /**
     * A null value leaves its key out.
     */
    private String build(int token, int msgId, String type, String param, Long offset, Long fetchSize) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("msg_id", msgId);
            json.putOpt("type", type);
            json.putOpt("param", param);
            json.putOpt("offset", offset);
            json.putOpt("fetch_size", fetchSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String getJsonStr(int token, int msgId) {
        return build(token, msgId, null, null, null, null);
    }

    public String getJsonStrP(int token, int msgId, String param) {
        return build(token, msgId, null, param, null, null);
    }

    public String getJsonStrT(int token, int msgId, String type) {
        return build(token, msgId, type, null, null, null);
    }

    public String getJsonStrTP(int token, int msgId, String type, String param) {
        return build(token, msgId, type, param, null, null);
    }

    public String getJsonStrPOF(int token, int msgId, String param, long offset, long fetchSize) {
        return build(token, msgId, null, param, offset, fetchSize);
    }
}
