// Stand-in for Firebase Realtime Database (not served): maps Java values to tree nodes and back, the
// way Firebase stores them: maps and beans become branches (beans through their getters and public
// fields), lists become branches keyed "0", "1"..., whole numbers are kept as Long, other numbers as
// Double. Reading into a class fills it through its setters or fields of the same name.
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ValueMapper {
    private ValueMapper() {
    }

    static void validateKey(String key) {
        if (key == null || key.isEmpty() || key.matches(".*[.#$\\[\\]/].*")) {
            throw new DatabaseException("Invalid key: " + key
                    + ". Keys must be non-empty and must not contain '/', '.', '#', '$', '[', or ']'");
        }
    }

    static Node toNode(Object value) {
        if (value == null) return Node.EMPTY;
        if (value instanceof String || value instanceof Boolean) return Node.leaf(value);
        if (value instanceof Number) return Node.leaf(normalize((Number) value));
        if (value instanceof Enum) return Node.leaf(((Enum<?>) value).name());
        if (value instanceof Map) {
            Map<String, Node> children = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                String key = (String) e.getKey();
                validateKey(key);
                children.put(key, toNode(e.getValue()));
            }
            return Node.branch(children);
        }
        if (value instanceof Collection) {
            return indexed(new ArrayList<Object>((Collection<?>) value));
        }
        // Arrays are stored here like lists, as branches keyed 0, 1 and so on, whereas the
        // Firebase SDK refuses to serialize arrays and throws a DatabaseException asking for Lists
        // instead.
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) list.add(Array.get(value, i));
            return indexed(list);
        }
        if (value instanceof Character) {
            throw new DatabaseException("Characters are not supported, please use Strings");
        }
        return toNode(beanProperties(value));
    }

    private static Node indexed(List<Object> list) {
        Map<String, Node> children = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) children.put(String.valueOf(i), toNode(list.get(i)));
        return Node.branch(children);
    }

    /** Whole numbers in the long range become Long, others Double. */
    static Object normalize(Number n) {
        if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte) {
            return n.longValue();
        }
        double d = n.doubleValue();
        if (d == Math.rint(d) && d >= Long.MIN_VALUE && d <= Long.MAX_VALUE && !Double.isInfinite(d)) {
            return (long) d;
        }
        return d;
    }

    private static Map<String, Object> beanProperties(Object bean) {
        Map<String, Object> props = new HashMap<>();
        try {
            for (Method m : bean.getClass().getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
                        || m.getDeclaringClass() == Object.class) {
                    continue;
                }
                String name = m.getName();
                String prop = null;
                if (name.startsWith("get") && name.length() > 3) {
                    prop = name.substring(3);
                } else if (name.startsWith("is") && name.length() > 2
                        && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                    prop = name.substring(2);
                }
                if (prop != null) props.put(decapitalize(prop), m.invoke(bean));
            }
            for (Field f : bean.getClass().getFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod)) props.put(f.getName(), f.get(bean));
            }
        } catch (Exception e) {
            throw new DatabaseException("Failed to read the properties of " + bean.getClass().getName(), e);
        }
        return props;
    }

    private static String decapitalize(String s) {
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    /** The node as plain Java: String, Long, Double, Boolean, Map or List; null when empty. */
    static Object toJava(Node node) {
        if (node.isEmpty()) return null;
        if (node.isLeaf()) return node.value;
        List<Map.Entry<String, Node>> entries = node.childList();
        List<Object> list = asList(entries);
        if (list != null) return list;
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Node> e : entries) map.put(e.getKey(), toJava(e.getValue()));
        return map;
    }

    /** Children keyed 0..n read as a list when at least half of the indexes are present. */
    private static List<Object> asList(List<Map.Entry<String, Node>> entries) {
        int max = -1;
        for (Map.Entry<String, Node> e : entries) {
            Integer i = Node.intKey(e.getKey());
            if (i == null || i < 0) return null;
            max = Math.max(max, i);
        }
        if (max < 0 || max >= 2 * entries.size()) return null;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i <= max; i++) list.add(null);
        for (Map.Entry<String, Node> e : entries) list.set(Integer.parseInt(e.getKey()), toJava(e.getValue()));
        return list;
    }

    @SuppressWarnings("unchecked")
    static <T> T toClass(Node node, Class<T> cls) {
        return (T) convert(node, cls);
    }

    private static Object convert(Node node, Type type) {
        if (node.isEmpty()) return null;
        Class<?> raw = rawClass(type);
        if (raw == Object.class) return toJava(node);
        if (raw == String.class) {
            if (node.value instanceof String) return node.value;
            throw mismatch(node, raw);
        }
        if (raw == Boolean.class || raw == boolean.class) {
            if (node.value instanceof Boolean) return node.value;
            throw mismatch(node, raw);
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            if (!(node.value instanceof Number)) throw mismatch(node, raw);
            Number n = (Number) node.value;
            if (raw == Long.class || raw == long.class) return n.longValue();
            if (raw == Integer.class || raw == int.class) return n.intValue();
            if (raw == Double.class || raw == double.class) return n.doubleValue();
            if (raw == Float.class || raw == float.class) return n.floatValue();
            if (raw == Short.class || raw == short.class) return n.shortValue();
            if (raw == Byte.class || raw == byte.class) return n.byteValue();
            return n;
        }
        if (raw.isEnum()) {
            if (!(node.value instanceof String)) throw mismatch(node, raw);
            for (Object constant : raw.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(node.value)) return constant;
            }
            throw new DatabaseException("No enum constant " + raw.getName() + "." + node.value);
        }
        if (Map.class.isAssignableFrom(raw)) {
            if (node.isLeaf()) throw mismatch(node, raw);
            // The map's key type is never checked here, while the Firebase SDK throws when asked
            // to deserialize into a Map whose keys are not String.
            Type valueType = typeArgument(type, 1);
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Node> e : node.childList()) map.put(e.getKey(), convert(e.getValue(), valueType));
            return map;
        }
        if (List.class.isAssignableFrom(raw) || raw == Collection.class) {
            if (node.isLeaf()) throw mismatch(node, raw);
            Type itemType = typeArgument(type, 0);
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Node> e : node.childList()) list.add(convert(e.getValue(), itemType));
            return list;
        }
        if (node.isLeaf()) throw mismatch(node, raw);
        return toBean(node, raw);
    }

    private static Object toBean(Node node, Class<?> cls) {
        try {
            Constructor<?> ctor = cls.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object bean = ctor.newInstance();
            for (Map.Entry<String, Node> e : node.childList()) {
                String prop = e.getKey();
                Method setter = findSetter(cls, prop);
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                // Nothing is logged for a property with no setter or field, whereas the Firebase
                // SDK logs a warning naming it.
                Field field = findField(cls, prop);
                if (field != null) {
                    field.setAccessible(true);
                    Object v = convert(e.getValue(), field.getGenericType());
                    if (v != null || !field.getType().isPrimitive()) field.set(bean, v);
                }
                // Properties the class has no place for are skipped.
            }
            return bean;
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + cls.getName() + " does not define a no-argument constructor");
        } catch (DatabaseException e) {
            throw e;
        } catch (Exception e) {
            throw new DatabaseException("Could not deserialize object of " + cls.getName(), e);
        }
    }

    private static Method findSetter(Class<?> cls, String prop) {
        String name = "set" + Character.toUpperCase(prop.charAt(0)) + prop.substring(1);
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == 1
                    && !Modifier.isStatic(m.getModifiers())) {
                return m;
            }
        }
        return null;
    }

    private static Field findField(Class<?> cls, String prop) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (f.getName().equals(prop) && !Modifier.isStatic(mod) && !Modifier.isFinal(mod)) return f;
            }
        }
        return null;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) return args[index];
        }
        return Object.class;
    }

    private static DatabaseException mismatch(Node node, Class<?> target) {
        String from = node.isLeaf() ? node.value.getClass().getName() : "java.util.Map";
        return new DatabaseException("Failed to convert value of type " + from + " to " + target.getName());
    }
}
