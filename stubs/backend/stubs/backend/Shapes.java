package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (stubs/backend): puts an answer into the JSON shape of the app's
 * own VO class, read from the class's fields and their Gson names. A stored row keeps one form of
 * each value; here it becomes what the field declares: a time in millis becomes
 * "yyyy-MM-dd HH:mm:ss" for a String field, a number a string, a comma list a List and back, and
 * absent String and List fields are filled with "" and [] so the app never reads null where its
 * type has none. A shape is "VOName", "list:VOName" or "page:VOName" (BaseListRespVO).
 */
final class Shapes {

    private static final String[] PACKAGES = {
        "com.solvotor.common.model.vo.", "com.solvotor.common.model.vo.request.",
        "com.solvotor.common.model.dto.", "com.solvotor.common.utils.oss."
    };
    private static final Map<String, Class<?>> CLASSES = new HashMap<>();

    private Shapes() {}

    static JsonElement shape(JsonElement data, String shape) {
        if (shape == null || data == null || data.isJsonNull()) return data;
        if (shape.startsWith("page:")) {
            JsonObject out = data.getAsJsonObject().deepCopy();
            out.add("list", shape(out.get("list"), "list:" + shape.substring(5)));
            return out;
        }
        if (shape.startsWith("list:")) {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray()) out.add(shape(e, shape.substring(5)));
            return out;
        }
        Class<?> c = find(shape);
        return c == null ? data : value(data, c);
    }

    private static Class<?> find(String name) {
        return CLASSES.computeIfAbsent(name, n -> {
            for (String p : PACKAGES) {
                try {
                    return Class.forName(p + n, false, Shapes.class.getClassLoader());
                } catch (ClassNotFoundException | LinkageError ignored) { }
            }
            return null;
        });
    }

    private static JsonElement value(JsonElement v, Type type) {
        if (type instanceof WildcardType w) type = w.getUpperBounds()[0];
        Class<?> raw = raw(type);
        if (v == null || v.isJsonNull()) return JsonNull.INSTANCE;
        if (Collection.class.isAssignableFrom(raw)) {
            if (v.isJsonPrimitive()) {
                JsonArray a = new JsonArray();
                for (String s : v.getAsString().split(",")) if (!s.isBlank()) a.add(s.trim());
                v = a;
            }
            if (!v.isJsonArray()) return v;
            Type el = type instanceof ParameterizedType pt ? pt.getActualTypeArguments()[0] : Object.class;
            JsonArray out = new JsonArray();
            for (JsonElement e : v.getAsJsonArray()) out.add(value(e, el));
            return out;
        }
        if (raw == String.class) {
            if (v.isJsonArray()) {
                List<String> parts = new ArrayList<>();
                for (JsonElement e : v.getAsJsonArray()) parts.add(e.getAsString());
                return new JsonPrimitive(String.join(",", parts));
            }
            return v.isJsonPrimitive() ? new JsonPrimitive(v.getAsString()) : new JsonPrimitive(v.toString());
        }
        if ((raw == Boolean.class || raw == boolean.class) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
            return new JsonPrimitive(v.getAsInt() != 0);
        }
        if (Number.class.isAssignableFrom(box(raw)) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean()) {
            return new JsonPrimitive(v.getAsBoolean() ? 1 : 0);
        }
        if (raw.getName().startsWith("com.solvotor.") && !raw.isEnum() && v.isJsonObject()) {
            return fill(v.getAsJsonObject(), raw);
        }
        return v;
    }

    private static JsonObject fill(JsonObject src, Class<?> c) {
        JsonObject out = new JsonObject();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                SerializedName sn = f.getAnnotation(SerializedName.class);
                String key = sn != null ? sn.value() : f.getName();
                if (out.has(key)) continue;
                JsonElement v = src.get(key);
                if (v == null) {
                    if (f.getType() == String.class) out.addProperty(key, "");
                    else if (Collection.class.isAssignableFrom(f.getType())) out.add(key, new JsonArray());
                    continue;
                }
                if (f.getType() == String.class && key.endsWith("Time") && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                    out.addProperty(key, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(v.getAsLong())));
                } else {
                    out.add(key, value(v, f.getGenericType()));
                }
            }
        }
        return out;
    }

    private static Class<?> raw(Type t) {
        if (t instanceof Class<?> c) return c;
        if (t instanceof ParameterizedType pt) return (Class<?>) pt.getRawType();
        return Object.class;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        return c == boolean.class ? Boolean.class : Object.class;
    }
}
