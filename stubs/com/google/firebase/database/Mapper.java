// Part of the Firebase Realtime Database stand-in (no counterpart in the real SDK's surface): turns
// written objects into tree values and tree values into the requested classes. A bean is stored
// as one child per getter and read back through its no-arg constructor and setters. A property's
// key is the method name without get/set/is, its leading capitals lower-cased: gettopicID ->
// topicID, getUserEmail -> userEmail, getIsSeen -> isSeen, getURL -> url.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class Mapper {

    private Mapper() {
    }

    /** The tree value for a written object: null, a leaf, or a sorted map without empty parts. */
    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        TreeMap<String, Object> node = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(node, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            // Only public getters become children here. Firebase's own mapper also stores public
            // fields and honours @Exclude and @PropertyName, which this stub ignores.
            for (Method method : value.getClass().getMethods()) {
                String key = property(method, "get", "is");
                if (key != null && method.getParameterTypes().length == 0) {
                    put(node, key, invoke(method, value));
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void put(TreeMap<String, Object> node, String key, Object value) {
        Object stored = toStored(value);
        if (stored != null) {
            node.put(key, stored);
        }
    }

    /** A tree value as callers see it: nodes become HashMaps. */
    static Object toPlain(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            map.put((String) entry.getKey(), toPlain(entry.getValue()));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static <T> T toObject(Object value, Class<T> type) {
        if (value == null) {
            return null;
        }
        Object result;
        if (type == Object.class || type.isAssignableFrom(HashMap.class)) {
            result = toPlain(value);
        } else if (type == String.class) {
            // Any leaf becomes its String here, where Firebase's mapper throws a DatabaseException
            // for a value that is not a String. The Boolean branch below also coerces: a stored
            // String "true" reads as Boolean true, where Firebase's mapper accepts only a stored
            // Boolean.
            result = String.valueOf(value);
        } else if (type == Long.class || type == long.class) {
            result = number(value).longValue();
        } else if (type == Integer.class || type == int.class) {
            result = number(value).intValue();
        } else if (type == Double.class || type == double.class) {
            result = number(value).doubleValue();
        } else if (type == Boolean.class || type == boolean.class) {
            result = value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
        } else if (value instanceof Map) {
            result = toBean((Map<String, Object>) value, type);
        } else {
            throw new IllegalArgumentException("Can't convert " + value.getClass().getSimpleName()
                    + " to " + type.getName());
        }
        return (T) result;
    }

    private static Number number(Object value) {
        return value instanceof Number ? (Number) value : new BigDecimal(String.valueOf(value));
    }

    private static Object toBean(Map<String, Object> node, Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Method method : type.getMethods()) {
                String key = property(method, "set");
                if (key != null && method.getParameterTypes().length == 1 && node.containsKey(key)) {
                    method.invoke(bean, toObject(node.get(key), method.getParameterTypes()[0]));
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            // A type without a no-arg constructor fails here with IllegalArgumentException, where
            // Firebase's mapper throws a DatabaseException.
            throw new IllegalArgumentException("Can't build " + type.getName(), e);
        }
    }

    private static Object invoke(Method getter, Object bean) {
        try {
            return getter.invoke(bean);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't read " + getter.getName(), e);
        }
    }

    /** The property key of an accessor with one of the prefixes, or null if it is none. */
    private static String property(Method method, String... prefixes) {
        if (Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        boolean isBoolean = method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class;
        for (String prefix : prefixes) {
            if (name.length() > prefix.length() && name.startsWith(prefix)
                    && (!prefix.equals("is") || isBoolean)
                    && (!prefix.equals("get") || method.getReturnType() != void.class)) {
                String rest = name.substring(prefix.length());
                int capitals = 0;
                while (capitals < rest.length() && Character.isUpperCase(rest.charAt(capitals))) {
                    capitals++;
                }
                return rest.substring(0, capitals).toLowerCase(Locale.ROOT) + rest.substring(capitals);
            }
        }
        return null;
    }
}
