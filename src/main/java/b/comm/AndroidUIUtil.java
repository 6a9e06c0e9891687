/*
 * Builds an alert dialog with a title, a message and up to two buttons, and shows it at once.
 */
package b.comm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AndroidUIUtil {

	/**
	 * Shows an AlertDialog; each button is added only where its text is given.
	 */
	public static void openAlertDialog(Activity activity, String title, String message,
			String positiveText, DialogInterface.OnClickListener positiveListener,
			String negativeText, DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		// A null text leaves its button out, so passing null for both texts gives a dialog with
		// only the title and message. A non-null text with a null listener still adds the button.
		if (positiveText != null) {
			builder.setPositiveButton(positiveText, positiveListener);
		}
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		builder.create().show();
	}
}
