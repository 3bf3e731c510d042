/*
 * Checks two dialog views by what they produce. A Rotate3dAnimation built from XML attributes must
 * turn its chosen axis by the interpolated angle about its pivot, and a SuccessTickView must paint
 * its tick in the success colour. The rotation test uses a Camera shadow that records the axis and
 * angle and returns them as a flat rotation, so the transformation matrix can be checked point by
 * point.
 */
package com.syronex.yc_ectrol_home.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.syronex.ectrl_home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogViewsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	@Config(shadows = DialogViewsTest.RecordingCamera.class)
	public void rotationFromXmlTurnsItsAxisByTheInterpolatedDegreesAboutItsPivot() {
		// The view is 200 x 100 in a 400 x 400 parent.
		assertRotation("x", "40", "30", "X", 40, 30);
		// "50%" is a fraction of the view's own 200 x 100 size and "50%p" a fraction of the 400 x
		// 400 parent, which gives pivots (100, 50) and (200, 200).
		assertRotation("y", "50%", "50%", "Y", 100, 50);
		assertRotation("z", "50%p", "50%p", "Z", 200, 200);
	}

	private void assertRotation(String axis, String pivotX, String pivotY, String turned, float x, float y) {
		Rotate3dAnimation rotation = new Rotate3dAnimation(app, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.rotationAxis, axis).addAttribute(R.attr.fromDegrees, "30")
				.addAttribute(R.attr.toDegrees, "150").addAttribute(R.attr.pivotX, pivotX)
				.addAttribute(R.attr.pivotY, pivotY).build());
		rotation.setInterpolator(new LinearInterpolator());
		rotation.setDuration(1000);
		rotation.initialize(200, 100, 400, 400);
		rotation.setStartTime(0);
		// The recorded values are static, so they are cleared before each check to keep one
		// rotation's result from passing for the next.
		RecordingCamera.axis = null;
		RecordingCamera.degrees = 0;
		Transformation t = new Transformation();
		// At 250 ms of 1000 the linear fraction is 0.25, so the angle is 30 + 0.25 * (150 - 30) =
		// 60 degrees.
		rotation.getTransformation(250, t);

		assertEquals(turned, RecordingCamera.axis);
		assertEquals(60, RecordingCamera.degrees, 1e-4f);
		// The pivot stays put; a point 10 to its right turns 60 degrees about it.
		float[] points = { x, y, x + 10, y };
		t.getMatrix().mapPoints(points);
		// With y growing downward, a 60 degree turn takes the offset (10, 0) to (5, 8.660). The
		// result matches only if the animation moves the pivot to the origin before the camera
		// matrix and back again after it.
		float[] want = { x, y, x + 5, y + (float) (10 * Math.sin(Math.toRadians(60))) };
		assertArrayEquals(want, points, 1e-3f);
	}

	/** Camera is inert under Robolectric: this one records its rotation and gives it as a plane one. */
	@Implements(Camera.class)
	public static class RecordingCamera {
		static String axis;
		static float degrees;

		@Implementation
		protected void rotateX(float deg) {
			axis = "X";
			degrees = deg;
		}

		@Implementation
		protected void rotateY(float deg) {
			axis = "Y";
			degrees = deg;
		}

		@Implementation
		protected void rotateZ(float deg) {
			axis = "Z";
			degrees = deg;
		}

		@Implementation
		protected void getMatrix(Matrix matrix) {
			matrix.setRotate(degrees);
		}
	}

	@Test
	public void tickIsDrawnInTheSuccessColour() {
		SuccessTickView tick = new SuccessTickView(app);
		tick.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
		tick.layout(0, 0, 120, 120);
		Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		tick.draw(new Canvas(bitmap));
		int colour = app.getColor(R.color.success_stroke_color);
		int painted = 0;
		for (int x = 0; x < 120; x++) {
			for (int y = 0; y < 120; y++) {
				int pixel = bitmap.getPixel(x, y);
				// Only fully opaque pixels are tested, so anti-aliased edge pixels with partial
				// alpha are skipped.
				if (pixel >>> 24 == 0xFF) {
					for (int shift = 0; shift < 24; shift += 8) {
						// Shifts 0, 8 and 16 pick out the blue, green and red bytes, each of which
						// may differ from the colour by at most 2.
						assertEquals(colour >> shift & 0xFF, pixel >> shift & 0xFF, 2);
					}
					painted++;
				}
			}
		}
		// Each bar is 3.5 px wide at this density: either bar alone leaves fewer than 60 pixels opaque.
		assertTrue("both bars drawn: " + painted, painted > 60);
	}
}
