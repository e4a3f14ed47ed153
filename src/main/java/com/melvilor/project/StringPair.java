/*
 * Mutable pair of two strings; both are empty unless passed to the constructor.
 */
package com.melvilor.project;

public class StringPair
{
  public String first = "";
  public String second = "";
  
  public StringPair()
  {
    first = "";
    second = "";
  }
  
  public StringPair(String value0 , String value1)
  {
    first = value0;
    second = value1;
  }
}
