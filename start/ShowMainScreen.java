/*
 * The start: launches MainInterface on the stand-in phone with two stand-in devices nearby, lets
 * the first scan run out, prints what the screen shows and writes a picture of it to
 * target/main-screen.png. Run it with: mvn -q test -Dtest=ShowMainScreen
 */
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syronex.ectrl_home.R;
import com.syronex.yc_ectrol_home.MainInterface;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import phone.StandInDevice;
import phone.StandInPhone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowMainScreen {
	/**
	 * These are the screen's control layouts; the ones still visible after the scan are printed by
	 * resource name.
	 */
	private static final int[] LAYOUTS = { R.id.home_control_layout, R.id.bed_control_layout,
			R.id.chair_control_layout, R.id.curtain_control_layout, R.id.sofa_control_layout,
			R.id.other_control_layout, R.id.unknow_control_layout };
	/**
	 * These are the five navigation tabs, printed by name when shown, with checked tabs marked.
	 */
	private static final int[] TABS = { R.id.navigation_bar_radio_zero, R.id.navigation_bar_radio_one,
			R.id.navigation_bar_radio_two, R.id.navigation_bar_radio_three, R.id.navigation_bar_radio_four };

	@Test
	public void show() throws Exception {
		// Building the phone clears the app's statics and binds the Bluetooth service before the
		// launch.
		StandInPhone phone = new StandInPhone();
		MainInterface main = phone.launch();
		StandInDevice bed = new StandInDevice(phone.adapter, "UTE-N6 Bed", "11:22:33:44:55:01", -60);
		StandInDevice speaker = new StandInDevice(phone.adapter, "Speaker", "11:22:33:44:55:02", -60);
		// Right after launch the screen should be running exactly one LE scan.
		System.out.println("scanning: " + (shadowOf(phone.adapter).getLeScanCallbacks().size() == 1));
		phone.advertise(bed, speaker);
		// Ten seconds of main-looper time pass, and every delayed task due in that time runs, so
		// the first scan can run out.
		phone.later(10000);
		System.out.println("scanning after 10 s: " + !shadowOf(phone.adapter).getLeScanCallbacks().isEmpty());

		View screen = main.getWindow().getDecorView();
		for (int id : LAYOUTS) {
			if (main.findViewById(id).getVisibility() == View.VISIBLE) {
				System.out.println("control layout shown: " + main.getResources().getResourceEntryName(id));
			}
		}
		ListView list = main.findViewById(R.id.home_listView);
		// getChildCount covers only the rows laid out on screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = list.getChildAt(i).findViewById(R.id.home_device_name);
			TextView state = list.getChildAt(i).findViewById(R.id.home_device_connect_state);
			System.out.println("row " + i + ": " + name.getText() + " - " + state.getText());
		}
		StringBuilder tabs = new StringBuilder("navigation tabs shown:");
		for (int id : TABS) {
			RadioButton tab = main.findViewById(id);
			if (tab.getVisibility() == View.VISIBLE) {
				tabs.append(' ').append(main.getResources().getResourceEntryName(id))
						.append(tab.isChecked() ? " (checked)" : "");
			}
		}
		System.out.println(tabs);

		// The bitmap takes the laid-out size of the window's decor view, and createBitmap throws
		// on a zero width or height.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// FileOutputStream throws if the target directory does not exist, and the try closes the
		// stream either way.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			// PNG is lossless, so the quality argument 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture of the screen: target/main-screen.png");
	}
}
