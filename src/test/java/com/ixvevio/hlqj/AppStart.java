/*
 * Drives one Robolectric run of the launch path. The launcher activity comes from the manifest's
 * launch intent. The main looper is idled while background loads run. The decor view is then
 * measured, drawn and walked for texts at the size the qualifiers give.
 */
package com.ixvevio.hlqj;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host: launches the launcher Activity under Robolectric, lets its loads
 * finish, saves a PNG of the screen under target/ and prints the texts shown.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher is looked up rather than named, so the test follows whichever activity the
		// manifest marks as the launcher.
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		// the loads finish when the poster carousel holds its cards and their pictures
		RecyclerView cards = (RecyclerView) activity.findViewById(R.id.recyclerview_hlhbmain);
		// Each round moves the looper clock forward and sleeps in real time, because loads on
		// other threads need wall-clock time to finish. After 150 rounds the test goes on without
		// failing.
		for (int i = 0; i < 150 && !(cards != null && cards.getChildCount() > 1
				&& ((ImageView) cards.getChildAt(1).findViewById(R.id.img_listmainrecyview_pic)).getDrawable() != null); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(100);
		}
		// One fixed extra second lets work posted after the signal settle before drawing.
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(100);
		}
		View root = activity.getWindow().getDecorView();
		// 1080 by 1920 is the 360 by 640 dp screen of the qualifiers at xxhdpi's factor of 3.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bmp = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File png = new File("target/start.png").getAbsoluteFile();
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + png);
		printTexts(root);
	}

	private static void printTexts(View v) {
		// An invisible or gone view is skipped along with its whole subtree, so hidden texts are
		// not printed.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews too, so their texts are printed as well.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("text: " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
