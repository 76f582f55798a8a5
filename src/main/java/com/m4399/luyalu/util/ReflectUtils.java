/*
 * Calls a method by name on an object through reflection, either finding parameter types from the
 * arguments' runtime classes or taking them explicitly. Any failure during lookup or invocation is
 * printed and turned into a null result.
 */
package com.m4399.luyalu.util;

import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * 通过反射调用方法
     */
    public static Object invokeMethod(Object targetObject, String targetMethodName, Object... paramValues) {
        Class[] paramTypes = new Class[paramValues.length];
        for (int i = 0; i < paramValues.length; i++) {
            // Runtime classes are boxed types, so an int argument gives Integer.class and will not
            // match a method declared with int; a null argument throws NullPointerException here,
            // outside the try.
            paramTypes[i] = paramValues[i].getClass();
        }
        return invokeMethod(targetObject, targetMethodName, paramTypes, paramValues);
    }

    public static Object invokeMethod(Object targetObject, String targetMethodName, Class[] paramTypes, Object... paramValues) {
        Object result = null;
        try {
            Class targetClass = targetObject.getClass();
            // getDeclaredMethod finds only methods declared on the object's own runtime class, not
            // inherited ones.
            Method targetMethod = targetClass.getDeclaredMethod(targetMethodName, paramTypes);
            // Allows private and protected methods to be invoked.
            targetMethod.setAccessible(true);
            result = targetMethod.invoke(targetObject, paramValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned both when the call fails and when the invoked method returns void or
        // null.
        return result;
    }
}
