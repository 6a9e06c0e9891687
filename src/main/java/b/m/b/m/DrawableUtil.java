/*
 * Builds StateListDrawable selectors either from fixed colors or from image assets under the
 * external-storage dex folder. Each asset-based method resolves its base folder through
 * getPathString, appends "/assets/" and the given names, and loads both images through
 * AssetsDrawableUtil before adding states. A StateListDrawable picks the first added state set
 * that the view's state satisfies, so the order of the addState calls decides which image shows.
 */
package b.m.b.m;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;

import sdk.comm.AssetsDrawableUtil;

import java.io.File;

public class DrawableUtil {

	public static StateListDrawable getDetailButtonSelector() {

		StateListDrawable selectorButton = new StateListDrawable();

		ColorDrawable normalDrawable = new ColorDrawable(Color.parseColor("#FF1d8522"));
		ColorDrawable selectedDrawable = new ColorDrawable(Color.parseColor("#FF768b24"));
		ColorDrawable focusedDrawable = new ColorDrawable(Color.parseColor("#FF768b24"));
		ColorDrawable unableDrawable = new ColorDrawable(Color.parseColor("#FFF0E68C"));
		
		int[] pressedEnabled = new int[] {
			android.R.attr.state_pressed,
			android.R.attr.state_enabled
		};
		// Listed first so a pressed, enabled view shows this color even when it is also focused.
		selectorButton.addState(pressedEnabled, selectedDrawable);
	
		
		int[] enabledFocused = new int[] {
			android.R.attr.state_enabled,
			android.R.attr.state_focused
		};
		selectorButton.addState(enabledFocused, focusedDrawable);


		int[] enabled = new int[] {
			android.R.attr.state_enabled,
		};
		// An enabled view that is neither pressed nor focused stops here. Since this comes before
		// the focused-only and window-focused sets, an enabled view never reaches them.
		selectorButton.addState(enabled, normalDrawable);

		int[] focused = new int[] {
			android.R.attr.state_focused,
		};
		// Reached only by disabled views; for example, a disabled but focused view gets the
		// focused color here.
		selectorButton.addState(focused, focusedDrawable);

		int[] windowFocused = new int[] {
			android.R.attr.state_window_focused,
		};
		selectorButton.addState(windowFocused, unableDrawable);

		int[] empty = new int[] {
		};
		// The empty set matches any state, so it catches disabled views that are neither focused
		// nor in a focused window.
		selectorButton.addState(empty, normalDrawable);
		return selectorButton;
	}
	
	public static StateListDrawable getDetailRatingSelector(Context context, String normal, String press) {

		StateListDrawable selectorRating = new StateListDrawable();
		// The folder is external storage plus /dex/ plus this app's package name. getPathString
		// swaps in the bare /dex folder when that folder does not exist.
		String path = Environment.getExternalStorageDirectory().getPath() + "/dex/" + context.getPackageName();
		String pathTemp = getPathString(path);
		String normalDrawablePath =  pathTemp + "/assets/" + normal;
		String pressDrawablePath =  pathTemp + "/assets/" + press;
		Drawable normalDrawable = AssetsDrawableUtil.getDrawableFromSdcardJar(context, normalDrawablePath);
		Drawable pressDrawable = AssetsDrawableUtil.getDrawableFromSdcardJar(context, pressDrawablePath);		
		
		int[] notPressed = new int[] {-android.R.attr.state_pressed};
		// Matches every unpressed view, including disabled ones, so the notEnabled entry below
		// only applies to a view that is pressed but disabled.
		selectorRating.addState(notPressed, normalDrawable);
		
		int[] notEnabled = new int[] {-android.R.attr.state_enabled};
		selectorRating.addState(notEnabled, normalDrawable);	
			
		int[] pressed = new int[] {android.R.attr.state_pressed};
		// Only a pressed, enabled view gets here and shows the pressed image.
		selectorRating.addState(pressed, pressDrawable);
		
		return selectorRating;
	}
  	
	/**
	 * Has the same state layout as getSelectorNormal but loads both images through the nine-patch
	 * loader.
	 */
	public static StateListDrawable getSelector(Context context, String normal, String press) {

		StateListDrawable selector = new StateListDrawable();
		
		String path = Environment.getExternalStorageDirectory().getPath() + "/dex/" + context.getPackageName();
		String pathTemp = getPathString(path);
		
		String normalDrawablePath =  pathTemp + "/assets/" + normal;
		String pressDrawablePath =  pathTemp + "/assets/" + press;
		
		NinePatchDrawable normalDrawable = AssetsDrawableUtil.getNineDrawableFromSdcardJar(context, normalDrawablePath);
		NinePatchDrawable pressDrawable = AssetsDrawableUtil.getNineDrawableFromSdcardJar(context, pressDrawablePath);	
		
		int[] selected = new int[] {android.R.attr.state_selected};
		// Selected or pressed views show the pressed image, and the empty set below catches every
		// other state.
		selector.addState(selected, pressDrawable);
		
		int[] pressed = new int[] {android.R.attr.state_pressed};
		selector.addState(pressed, pressDrawable);
		
		int[] empty = new int[] {};
		selector.addState(empty, normalDrawable);
		return selector;
	}
	public static StateListDrawable getSelectorNormal(Context context, String normal,
			String press) {
		StateListDrawable selector = new StateListDrawable();
		String path = Environment.getExternalStorageDirectory().getPath() + "/dex/" + context.getPackageName();
		String pathTemp = getPathString(path);
		String normalDrawablePath =  pathTemp + "/assets/" + normal;
		String pressDrawablePath =  pathTemp + "/assets/" + press;
		Drawable normalDrawable = AssetsDrawableUtil.getDrawableFromSdcardJar(context, normalDrawablePath);
		Drawable pressDrawable = AssetsDrawableUtil.getDrawableFromSdcardJar(context, pressDrawablePath);		
		
		int[] selected = new int[] {android.R.attr.state_selected};
		selector.addState(selected, pressDrawable);
		
		int[] pressed = new int[] {android.R.attr.state_pressed};
		selector.addState(pressed, pressDrawable);
		
		int[] empty = new int[] {};
		selector.addState(empty, normalDrawable);
		return selector;
	}
	
	/**
	 * A color-only variant of the same selected, pressed, default ordering.
	 */
	public static StateListDrawable getSelectorColor(Context context) {

		StateListDrawable selector = new StateListDrawable();
		
		ColorDrawable normalDrawable = new ColorDrawable(Color.parseColor("#F2F2F2"));
		ColorDrawable pressDrawable = new ColorDrawable(Color.parseColor("#FFFFFF"));		
		int[] selected = new int[] {android.R.attr.state_selected};
		selector.addState(selected, pressDrawable);
		
		int[] pressed = new int[] {android.R.attr.state_pressed};
		selector.addState(pressed, pressDrawable);
		
		int[] empty = new int[] {};
		selector.addState(empty, normalDrawable);
		
		return selector;
	}
	
	/**
	 * Returns the path unchanged when it exists on disk, otherwise the external-storage /dex
	 * folder; for example, a missing <storage>/dex/<package> becomes <storage>/dex. The fallback
	 * folder itself is not checked for existence.
	 */
	public static String getPathString(String path){
		File file = new File(path);
		if(!file.exists()){
			return Environment.getExternalStorageDirectory().getPath() + "/dex";
		}
		return path;
	}
}
