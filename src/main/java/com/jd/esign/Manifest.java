/*
 * Declares one custom permission name string, JPUSH_MESSAGE, beginning with a dot.
 */
package com.jd.esign;

public final class Manifest  {
  public static final class permission {
    public static final String JPUSH_MESSAGE = ".permission.JPUSH_MESSAGE";
  }
}
