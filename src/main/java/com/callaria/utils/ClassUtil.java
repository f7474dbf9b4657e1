/*
 * Reflection helpers that look up public methods by name and parameter types and invoke them,
 * wrapping each checked failure in a RuntimeException that keeps the cause.
 */
package com.callaria.utils;

import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public class ClassUtil {

	public static Method getMethod(Class clazz, String name, Class[] paramTypes) {
		try {
			// Finds inherited public methods too; null parameter types mean a method with no
			// arguments.
			return clazz.getMethod(name, paramTypes == null ? new Class[0] : paramTypes);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException("方法不存在: " + clazz.getName() + "." + name, e);
		}
	}

	public static Method getMethod(String className, String name, Class[] paramTypes) {
		try {
			return getMethod(Class.forName(className), name, paramTypes);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("类不存在: " + className, e);
		}
	}

	public static Object invokeMethod(Method method, Object target, Object[] args) {
		try {
			// An exception thrown by the invoked method itself arrives inside an
			// InvocationTargetException, wrapped in the RuntimeException.
			return method.invoke(target, args == null ? new Object[0] : args);
		} catch (Exception e) {
			throw new RuntimeException("调用方法失败: " + method.getName(), e);
		}
	}
}
