/*
 * Default value of each Java type, as a field of that type starts out: zero for numbers, false,
 * '\0', and null for void and every reference type. NoOpProxy returns these from its no-op calls.
 */
package com.prinevel.uikit.architecture.mvp;

final class DefaultValues {

    private DefaultValues() {
    }

    static Object of(Class<?> type) {
        if (type == boolean.class) {
            return false;
        } else if (type == char.class) {
            return '\0';
        } else if (type == byte.class) {
            return (byte) 0;
        } else if (type == short.class) {
            return (short) 0;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (type == double.class) {
            return 0d;
        }
        return null;
    }
}
