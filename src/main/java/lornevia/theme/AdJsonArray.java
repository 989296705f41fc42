/*
 * Adds a chainable add so an array can be built in one expression, as in new
 * AdJsonArray().add(1).add(2).
 */
package lornevia.theme;

import org.json.JSONArray;

/**
 * A JSON array that is written to by add.
 */
public class AdJsonArray extends JSONArray {

    public AdJsonArray add(Object value) {
        put(value);
        return this;
    }
}
