/*
 * A JSONObject subclass for building and reading JSON without checked exceptions: put rethrows as
 * unchecked, and parse returns null on bad text.
 */
package lornevia.theme;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A JSON object whose writes throw no checked exception.
 */
public class AdJsonObject extends JSONObject {

    @Override
    public AdJsonObject put(String name, Object value) {
        try {
            super.put(name, value);
            return this;
        } catch (JSONException e) {
            // JSONObject.put rejects a null name and non-finite numbers such as NaN; these now
            // surface as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The JSON value the text holds, or null when it holds none.
     */
    public static Object parse(String text) {
        try {
            // nextValue reads only the first value, so text with trailing content after it still
            // returns that value.
            return new JSONTokener(text).nextValue();
        } catch (JSONException e) {
            return null;
        }
    }

    public String toJsonString() {
        return toString();
    }
}
