// Stand-in for the EasyHttp library (com.zhouyou.http), written for this project.
package com.zhouyou.http.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class Utils {
    /** The type argument of the nearest parameterized superclass (e.g. Bean for new SimpleCallBack<Bean>(){}); Object if none is concrete. */
    public static Type findNeedType(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) return arg;
            }
        }
        return Object.class;
    }
}
