package com.edu.driver.util;

public class StringUtils {

	/**
	 * 是否非空 
	 */
	public static boolean isEmpty(String str)
	{
		
		return !(str==null|"".equals(str));
	}
	
	
	
}
