/*
 * Empty serializable type with no fields or methods.
 */
package com.jd.esign.bean;

import java.io.Serializable;

public class TestBean implements Serializable {


}
