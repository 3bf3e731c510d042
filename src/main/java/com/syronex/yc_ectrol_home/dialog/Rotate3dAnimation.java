/*
 * Rotates a view in 3D about one axis, moving linearly from a start angle to an end angle. The
 * constructor reads the angles, axis and pivots from XML, and parseValue turns each pivot into a
 * type constant and a number. initialize resolves the pivots against the view and parent sizes and
 * creates the Camera that applyTransformation uses on every frame.
 */
package com.syronex.yc_ectrol_home.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.syronex.ectrl_home.R;

public class Rotate3dAnimation extends Animation {
	private int rotationAxis;
	
	private float fromDegrees;
	private float toDegrees;
	
	private int pivotXType = ABSOLUTE;
	private int pivotYType = ABSOLUTE;
	private float pivotXValue = 0.0f;
	private float pivotYValue = 0.0f;

	private float pivotX;
	private float pivotY;

	private Camera camera;
	
	public Rotate3dAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Rotate3dAnimation);
		
		fromDegrees = a.getFloat(R.styleable.Rotate3dAnimation_fromDegrees, 0.0f);
		toDegrees = a.getFloat(R.styleable.Rotate3dAnimation_toDegrees, 0.0f);
		
		// 0 rotates about X, 1 about Y and 2 about Z; any other value leaves the view unrotated.
		rotationAxis = a.getInt(R.styleable.Rotate3dAnimation_rotationAxis, 0);
		
		ParsedAttr x = parseValue(a.peekValue(R.styleable.Rotate3dAnimation_pivotX));
		pivotXType = x.type;
		pivotXValue = x.value;
		
		ParsedAttr y = parseValue(a.peekValue(R.styleable.Rotate3dAnimation_pivotY));
		pivotYType = y.type;
		pivotYValue = y.value;
		
		a.recycle();
		
		// Only absolute pivots can be set here; relative ones need sizes, which arrive in
		// initialize.
		resolvePivot();
	}
	
	private void resolvePivot() {
		if (pivotXType == ABSOLUTE) {
			pivotX = pivotXValue;
		}
		if (pivotYType == ABSOLUTE) {
			pivotY = pivotYValue;
		}
	}
	
	/**
	 * A fraction written with %p becomes RELATIVE_TO_PARENT and a plain % becomes
	 * RELATIVE_TO_SELF, so 50%p gives (RELATIVE_TO_PARENT, 0.5). Floats and integers are absolute,
	 * while dimensions, other types or a missing attribute give absolute 0.
	 */
	ParsedAttr parseValue(TypedValue tv) {
		ParsedAttr attr = new ParsedAttr();
		if (tv == null) {
			attr.type = ABSOLUTE;
			attr.value = 0.0f;
		} else if (tv.type == TypedValue.TYPE_FRACTION) {
			attr.type = ((tv.data & TypedValue.COMPLEX_UNIT_MASK) == TypedValue.COMPLEX_UNIT_FRACTION_PARENT) 
					? RELATIVE_TO_PARENT : RELATIVE_TO_SELF;
			attr.value = TypedValue.complexToFloat(tv.data);
		} else if (tv.type == TypedValue.TYPE_FLOAT) {
			attr.type = ABSOLUTE;
			attr.value = tv.getFloat();
		} else if (tv.type >= TypedValue.TYPE_FIRST_INT && tv.type <= TypedValue.TYPE_LAST_INT) {
			attr.type = ABSOLUTE;
			attr.value = tv.data;
		} else {
			attr.type = ABSOLUTE;
			attr.value = 0.0f;
		}
		return attr;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        final float fromDegrees = this.fromDegrees;
        // For example, going from 0 to 90 at interpolatedTime 0.5 gives 45 degrees.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        final Matrix matrix = transformation.getMatrix();

        // save and restore make each frame start from an unrotated camera, so rotations do not add
        // up across frames.
        camera.save();
		switch (rotationAxis) {
		case 0:
			camera.rotateX(degrees);
			break;
		case 1:
			camera.rotateY(degrees);
			break;
		case 2:
			camera.rotateZ(degrees);
			break;
		}
		
        camera.getMatrix(matrix);
        camera.restore();
        
        // Moving the pivot to the origin before the rotation and back after it makes the view turn
        // about the pivot instead of its top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// camera exists only after initialize, so applyTransformation depends on initialize having
		// run first.
		camera = new Camera();
		
		pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
		pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
	}

}
