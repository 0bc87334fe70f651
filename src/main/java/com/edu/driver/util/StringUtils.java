package com.edu.driver.util;

/**
 * Checks that a string is neither null nor empty.
 */
public class StringUtils {

	/**
	 * 是否非空 
	 */
	public static boolean isNotEmpty(String str)
	{
		
		// "".equals(null) is false, so null gives false.
		return !(str==null|"".equals(str));
	}
	
	
	
}
