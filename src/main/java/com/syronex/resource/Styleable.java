package com.syronex.resource;

import com.syronex.ectrl_home.R;

/**
 * Attribute arrays for obtainStyledAttributes, in the index order their readers use; attrs.xml
 * declares them in the same order, so the ids ascend as obtainStyledAttributes needs.
 */
public class Styleable {
	/** 0 axis, 1 from degrees, 2 to degrees, 3 pivotX, 4 pivotY. */
	public static final int[] Rotate3dAnimation = { R.attr.rotationAxis, R.attr.fromDegrees,
			R.attr.toDegrees, R.attr.pivotX, R.attr.pivotY };
}
