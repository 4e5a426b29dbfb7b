/*
 * Gives Gson the full HashMap<String, String> type when it parses saved course maps.
 */
package app.model;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class CourseMapTypeToken extends TypeToken<HashMap<String, String>> {
    CourseMapTypeToken() {}
}
