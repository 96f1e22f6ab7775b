// Stand-in for Firebase Realtime Database snapshots: an unchanging copy of a value of the in-memory
// tree. Children come in Firebase's order: by key, or by a child's value for orderByChild.
// Nullability annotations as in Firebase's API, so Kotlin callers see getValue() as Any?.
package com.google.firebase.database;

import androidx.annotation.Nullable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;
    private final List<String> orderByChild;

    DataSnapshot(DatabaseReference ref, Object value, List<String> orderByChild) {
        this.ref = ref;
        this.value = value;
        this.orderByChild = orderByChild;
    }

    @Nullable
    public String getKey() {
        return ref.getKey();
    }

    public boolean exists() {
        return value != null;
    }

    // A fresh copy: Boolean, Long, Double, String or HashMap<String, Object>, or null.
    @Nullable
    public Object getValue() {
        // Firebase returns a List for array-like data whose keys run 0, 1, 2 and so on, but this
        // stub returns a map for any stored map.
        return copy(value);
    }

    @Nullable
    public <T> T getValue(GenericTypeIndicator<T> indicator) {
        Class<?> c = indicator.getClass();
        Type type = c.getGenericSuperclass();
        while (!(type instanceof ParameterizedType
                && ((ParameterizedType) type).getRawType() == GenericTypeIndicator.class)) {
            c = c.getSuperclass();
            if (c == null || c == GenericTypeIndicator.class) {
                throw new IllegalArgumentException("GenericTypeIndicator needs a type argument");
            }
            type = c.getGenericSuperclass();
        }
        Type target = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (target instanceof ParameterizedType) {
            // Type arguments are dropped here, so element types go unchecked. A map of Long values
            // read as Map<String, String> passes, where Firebase fails. A List target fails
            // against a stored map, where Firebase can give a list. Custom classes are not filled
            // from their fields either, unlike in Firebase.
            target = ((ParameterizedType) target).getRawType();
        }
        @SuppressWarnings("unchecked")
        T result = (T) convert(target instanceof Class ? (Class<?>) target : Object.class);
        return result;
    }

    private Object convert(Class<?> type) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == Integer.class || type == int.class) {
                // intValue() silently wraps a Long outside the int range, where Firebase throws.
                return n.intValue();
            } else if (type == Long.class || type == long.class) {
                return n.longValue();
            } else if (type == Double.class || type == double.class) {
                return n.doubleValue();
            }
        }
        if (type == boolean.class && value instanceof Boolean) {
            return value;
        }
        Object copy = copy(value);
        if (type.isInstance(copy)) {
            return copy;
        }
        throw new IllegalArgumentException("Failed to convert a value of type "
                + value.getClass().getName() + " to " + type.getName());
    }

    public DataSnapshot child(String path) {
        DatabaseReference childRef = ref.child(path);
        List<String> relative = childRef.path.subList(ref.path.size(), childRef.path.size());
        return new DataSnapshot(childRef, FirebaseDatabase.read(value, relative), null);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public boolean hasChildren() {
        return value instanceof Map;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object key : ((Map<?, ?>) value).keySet()) {
                children.add(child((String) key));
            }
        }
        Collections.sort(children, new Comparator<DataSnapshot>() {
            @Override
            public int compare(DataSnapshot a, DataSnapshot b) {
                if (orderByChild != null) {
                    int byValue = compareValues(FirebaseDatabase.read(a.value, orderByChild),
                            FirebaseDatabase.read(b.value, orderByChild));
                    if (byValue != 0) {
                        return byValue;
                    }
                }
                return compareKeys(a.getKey(), b.getKey());
            }
        });
        return children;
    }

    // Keys that are 32-bit integers come first, in numeric order, then the others as strings.
    private static int compareKeys(String a, String b) {
        Integer ia = asInt(a);
        Integer ib = asInt(b);
        if (ia != null && ib != null) {
            return ia.compareTo(ib);
        } else if (ia != null || ib != null) {
            return ia != null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long n = Long.parseLong(key);
        return n == (int) n ? (int) n : null;
    }

    // null, then false, true, numbers, strings, and maps last.
    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        } else if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        } else if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) {
            return 0;
        } else if (v instanceof Boolean) {
            return (Boolean) v ? 2 : 1;
        } else if (v instanceof Number) {
            return 3;
        } else if (v instanceof String) {
            return 4;
        }
        return 5;
    }

    private static Object copy(Object v) {
        if (!(v instanceof Map)) {
            return v;
        }
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) v).entrySet()) {
            out.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return out;
    }
}
