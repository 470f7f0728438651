/*
 * Holds a relative API path and fills in its first brace group with the given values, turning them
 * into a JSON object.
 */
package api.client;

import com.alibaba.fastjson.JSONObject;

/**
 * One API path, relative to the base URL. A "{name, ...}" part of the path is filled with the
 * given values as a JSON object of those names, in order.
 */
public final class Endpoint {
    public static final Endpoint DEFAULT = new Endpoint("");

    public final String url;
    public final String path;

    public Endpoint(String path) {
        this.url = path;
        this.path = path;
    }

    public String withParameter(Object... values) {
        int open = path.indexOf('{');
        // The search for the closing brace starts after the opening one; when there is no pair,
        // the path is returned unchanged.
        int close = path.indexOf('}', open + 1);
        if (open < 0 || close < 0) {
            return path;
        }
        String[] names = path.substring(open + 1, close).split(",");
        // Ordered, so keys appear in the order the names are listed.
        JSONObject json = new JSONObject(true);
        // Stops at the shorter list, so extra names or values are dropped; for example, "/a/{id,
        // n}/b" with 5 and "x" gives /a/{"id":5,"n":"x"}/b.
        for (int i = 0; i < names.length && i < values.length; i++) {
            json.put(names[i].trim(), values[i]);
        }
        return path.substring(0, open) + json.toJSONString() + path.substring(close + 1);
    }

    public String format(Object... values) {
        return withParameter(values);
    }
}
