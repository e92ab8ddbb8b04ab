/*
 * Converts between org.json objects and plain Java objects by reflection. load builds the object
 * through its no-argument constructor, then for each field from fields() looks up the key from
 * key() and converts the JSON value with value(), which recurses into load for nested objects and
 * annotated lists. dump goes the other way through toJSON, which recurses through lists and the
 * fields of nested objects. Both directions share fields() and key(), so a field's name, @JSON
 * rename and @Ignore apply the same way on read and write.
 */
package com.seldeno.android.json;

import com.seldeno.android.json.annotation.Ignore;
import com.seldeno.android.json.annotation.JSON;
import com.seldeno.android.json.annotation.JSONCollection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps JSON objects onto beans and back, field by field. A field's key is its name, or the name
 * its @JSON gives; static and @Ignore fields are left out; List fields name their element class
 * with @JSONCollection. A key the JSON lacks leaves the field as it was.
 */
public class JSONUtil {

    /**
     * Returns null for a null object.
     */
    public static <T> T load(Class<T> type, JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            // The type needs a no-argument constructor, which may be private because of
            // setAccessible; without one NoSuchMethodException is thrown and wrapped as
            // IllegalArgumentException.
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            for (Field field : fields(type)) {
                String key = key(field);
                if (json.has(key)) {
                    Object value = json.get(key);
                    // A JSON null is skipped for primitive fields, because value() turns it into
                    // null and Field.set cannot store null in a primitive; an object field is set
                    // to null.
                    if (value != JSONObject.NULL || !field.getType().isPrimitive()) {
                        field.set(bean, value(field, field.getType(), value));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalArgumentException("cannot load " + type.getName(), e);
        }
    }

    public static <T> T load(Class<T> type, String json) throws JSONException {
        return load(type, new JSONObject(json));
    }

    /**
     * Writes a bean's non-null fields as a JSON object text.
     */
    public static String dump(Object bean) {
        return toJSON(bean).toString();
    }

    private static Object toJSON(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object element : (List<?>) value) {
                array.put(toJSON(element));
            }
            return array;
        }
        JSONObject json = new JSONObject();
        try {
            for (Field field : fields(value.getClass())) {
                // JSONObject.put with a null value removes the key, which is how null fields stay
                // out of the written text.
                json.put(key(field), toJSON(field.get(value)));
            }
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalArgumentException("cannot dump " + value.getClass().getName(), e);
        }
        return json;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Walks up the superclass chain, stopping before Object, so inherited fields are mapped
        // too, with the subclass's own fields listed first.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !field.isSynthetic() && !field.isAnnotationPresent(Ignore.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String key(Field field) {
        JSON json = field.getAnnotation(JSON.class);
        return json != null ? json.name() : field.getName();
    }

    private static Object value(Field field, Class<?> type, Object value) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == Long.class || type == long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
        }
        // A number is narrowed and a string is parsed: 3.7 gives 3 through intValue, and "42"
        // gives 42 through Integer.parseInt.
        if (type == Integer.class || type == int.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        }
        if (type == Double.class || type == double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString());
        }
        if (type == Boolean.class || type == boolean.class) {
            // Boolean.parseBoolean gives true only for "true" in any case, so "yes" or "1" become
            // false.
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        }
        // Without @JSONCollection the list holds the raw org.json elements; with it each element
        // is converted to the named class, so JSON objects become beans.
        if (List.class.isAssignableFrom(type) && value instanceof JSONArray) {
            JSONCollection collection = field.getAnnotation(JSONCollection.class);
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(collection == null ? array.get(i) : value(field, collection.type(), array.get(i)));
            }
            return list;
        }
        if (value instanceof JSONObject) {
            return load(type, (JSONObject) value);
        }
        return value;
    }

}
