/*
 * NATIVE graphics mode is what lets drawing the decor view produce real pixels. The print walk
 * then recurses depth first, adding two spaces of indent per level.
 */
package org.lanrotec.fcdfcc12411.bedwandoujia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as the launcher does: HostActivity resumed, a picture
 * of its screen in target/screen.png and its visible views printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity activity = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
		View root = activity.getWindow().getDecorView();
		// Setup has already laid out the decor view, so its width and height match the window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File screen = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(screen);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("orientation " + activity.getRequestedOrientation() + ", screen " + screen.getAbsolutePath());
		print(root, "");
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only ids in the app's package (top byte 0x7f, as in 0x7f0a0012) are looked up by name.
		// Framework ids and generated ids print without one.
		String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
		// TextViews print their text; other views print their content description, if any.
		CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
		System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + (text == null ? "" : " \"" + text + "\""));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
