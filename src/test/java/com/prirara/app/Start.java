/*
 * Every screen goes through show. It builds the activity named by an intent's component and idles
 * the main looper so that work posted during setup has run. It then walks the visible views for
 * their text and draws the decor view into a PNG. start feeds show three kinds of intent in turn:
 * the launcher intent, the intent the splash started, and each tab spec's content intent.
 */
package com.prirara.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app in Robolectric, its host here: the launcher activity, Tabs after the splash, then
 * each tab's activity from that tab's own intent. Prints each screen's texts and writes its
 * screenshot under target/screens/. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// The launcher activity is found through MAIN with LAUNCHER, as a device's home screen
		// would find it. setPackage keeps the lookup within this app.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0);
		// resolveActivity gives only the package and class names. setClassName makes the intent
		// explicit, so show can read its component.
		Activity splash = show(launch.setClassName(launcher.activityInfo.packageName,
				launcher.activityInfo.name), "splash");
		// 2500 ms covers the splash delay, which AppStartTest bounds above 2400 ms and at most
		// 2500 ms. With a shorter wait no intent has been started yet, and show would fail on the
		// null intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		Tabs tabs = (Tabs) show(shadowOf(splash).getNextStartedActivity(), "tabs");
		// Robolectric's TabHost keeps the tabs in its shadow, not in the tab bar.
		List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(tabs.getTabHost()),
				"tabSpecs");
		for (TabHost.TabSpec spec : specs) {
			// The tag is the tab's label, and show turns spaces into underscores for the file. For
			// example, "tab Free" becomes target/screens/tab_Free.png.
			show(shadowOf(spec).getContentAsIntent(), "tab " + spec.getTag());
		}
	}

	private Activity show(Intent intent, String name) throws Exception {
		// asSubclass throws a ClassCastException if the named class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name + ": " + type.getSimpleName());
		printTexts(root);
		// The bitmap takes the decor view's laid-out size. Android's createBitmap rejects a zero
		// width or height, so a screen that was never laid out fails here.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name.replace(' ', '_') + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   screenshot " + file);
		return activity;
	}

	private void printTexts(View view) {
		// Both INVISIBLE and GONE views are skipped along with all their children, so only text
		// that is on screen is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews are left out so the output lists only visible words.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
