/*
 * Null or zero-length text is empty; spaces and non-text objects are not.
 */
package com.jd.esign.utils;

/**
 * 判空
 */
public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        return obj == null || (obj instanceof CharSequence && ((CharSequence) obj).length() == 0);
    }
}
