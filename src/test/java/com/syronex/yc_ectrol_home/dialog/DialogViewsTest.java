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
import android.view.animation.Transformation;

import com.syronex.ectrl_home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogViewsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void rotationFromXmlTurnsAboutItsPivotAtHalfTime() {
		Rotate3dAnimation rotation = new Rotate3dAnimation(app, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.rotationAxis, "y").addAttribute(R.attr.fromDegrees, "0")
				.addAttribute(R.attr.toDegrees, "90").addAttribute(R.attr.pivotX, "50%")
				.addAttribute(R.attr.pivotY, "50%").build());
		rotation.setDuration(1000);
		rotation.initialize(200, 100, 400, 400);
		rotation.setStartTime(0);
		Transformation t = new Transformation();
		rotation.getTransformation(500, t);

		Camera camera = new Camera();
		camera.rotateY(45);
		Matrix expected = new Matrix();
		camera.getMatrix(expected);
		expected.preTranslate(-100, -50);
		expected.postTranslate(100, 50);
		float[] want = new float[9], got = new float[9];
		expected.getValues(want);
		t.getMatrix().getValues(got);
		assertArrayEquals(want, got, 1e-4f);
		float[] pivot = { 100, 50 };
		t.getMatrix().mapPoints(pivot);
		assertArrayEquals(new float[] { 100, 50 }, pivot, 1e-3f);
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
				if (pixel >>> 24 == 0xFF) {
					for (int shift = 0; shift < 24; shift += 8) {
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
