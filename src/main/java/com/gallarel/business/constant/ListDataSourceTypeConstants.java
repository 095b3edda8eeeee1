/*
 * String codes naming which kind of list data source a caller asks for.
 */
package com.gallarel.business.constant;

public class ListDataSourceTypeConstants {

  public static String TYPE_OPERATION= "OP";
  
  public static String TYPE_HOMEAREA = "HOMEAREA";
  
  public static String TYPE_COLUMN = "COLUMN";
  
  public static String TYPE_RESOURCENAME = "RESOURCENAME";
  
}
