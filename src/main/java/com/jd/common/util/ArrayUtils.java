package com.jd.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ArrayUtils extends org.apache.commons.lang.ArrayUtils {


	/**
	 * Split String to Integer Array
	 * @param str String with comma to be split. For example 4,7,13,36
	 * @return Integer Array with value, or null if str is null or empty
	 */
	public static Integer[] splitInt(String str){
		return splitInt(str, ",");
	}

	/**
	 * Split String to Integer Array. Ignore empty or non-integer string token
	 * @param str String with delimiter to be split
	 * @return Integer Array with value, or null if str is null or empty
	 */
	public static Integer[] splitInt(String str, String delim){
		Integer[] result = null;
		if(str!= null && str.length()>0){
			List<Integer> lst = new ArrayList<Integer>();
			int sVal = 0;
			StringTokenizer st=new StringTokenizer(str.trim(), delim);
			while(st.hasMoreTokens()){
				String element= st.nextToken();
				try{
					sVal = Integer.parseInt(element.trim());
					lst.add(sVal);
				}catch(Exception e){
				}
			}
			result = new Integer[lst.size()];
			lst.toArray(result);
		}
		return result;
	}

	/**
	 * Join Integer Array to String
	 * @param ids Integer Array to be join
	 * @return String of id list. i.e. 4,7,13,36. If id array is null, return null
	 */
	public static String join(Integer[] ids){
		return join(ids, ",");
	}

	/**
	 * Join Object Array to String
	 * @param array Object Array to be join
	 * @return String of string from list. i.e. 4,7,13,36. If array is null, return null
	 */
	public static String join(Object[] array){
		return join(array, ",");
	}

	/**
	 * Join Integer Array to String
	 * @param ids Integer Array to be join
	 * @return String of id list. i.e. 4,7,13,36. If id array is null, return null
	 */
	public static String join(Integer[] ids, String delim){
		String result = null;
		if(ids != null){
			String separator = String.valueOf(delim);
			StringBuilder sb = new StringBuilder();
			for(Integer x: ids){
				sb.append(separator);
				sb.append(x);
			}
			if(sb.length()>0){
				result = sb.substring(separator.length());
			}else{
				result = sb.toString();
			}
		}
		return result;
	}

	/**
	 * Join Object Array to String
	 * @param array Object Array to be join
	 * @return String of string from list. i.e. 4,7,13,36. If array is null, return null
	 */
	public static String join(Object[] array, String delim){
		String result = null;
		if(array != null){
			String separator = String.valueOf(delim);
			StringBuilder sb = new StringBuilder();
			for(Object x: array){
				sb.append(separator);
				sb.append(x);
			}
			if(sb.length()>0){
				result = sb.substring(separator.length());
			}else{
				result = sb.toString();
			}
		}
		return result;
	}

}
