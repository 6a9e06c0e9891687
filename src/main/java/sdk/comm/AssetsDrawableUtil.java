package sdk.comm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

/**
 * Drawables of image files on the sdcard.
 */
public class AssetsDrawableUtil {

	/**
	 * The drawable of the image file at path, null when there is none.
	 */
	public static Drawable getDrawableFromSdcardJar(Context context, String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * The nine-patch drawable of the image file at path, from its nine-patch chunk; null when
	 * there is no such image.
	 */
	public static NinePatchDrawable getNineDrawableFromSdcardJar(Context context, String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
			return null;
		}
		return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
	}
}
