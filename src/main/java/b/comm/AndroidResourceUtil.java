/*
 * Three typed wrappers share one private lookup. It asks the app's own Resources for an identifier
 * of the given type under the context's package name.
 */
package b.comm;

import android.content.Context;

/**
 * The app's resource ids looked up by name; 0 when there is none.
 */
public class AndroidResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
