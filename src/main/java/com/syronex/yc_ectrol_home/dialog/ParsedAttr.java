/*
 * Holds one parsed pivot attribute as a type constant and a number.
 */
package com.syronex.yc_ectrol_home.dialog;

public class ParsedAttr {
	public int type;
	public float value;
	
	protected ParsedAttr() { }
}
