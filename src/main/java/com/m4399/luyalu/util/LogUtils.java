/*
 * Offers five logging entry points whose bodies are empty, so calling them produces no output.
 */
package com.m4399.luyalu.util;

public class LogUtils {

	public static void verbose(String tag,String msg){
	}
	
	public static void debug(String tag,String msg){
	}
	
	public static void info(String tag,String msg){
	}
	
	public static void warn(String tag,String msg){
	}
	
	public static void error(String tag,String msg){
	}
	
	/**
	 * Index 0 of the stack trace is this method and index 1 its caller, so index 2 names the
	 * method that called the caller, followed by "# ".
	 */
	private static String getCallerMethodName(){
		return new Exception().getStackTrace()[2].getMethodName() + "# " ;
	}
}
