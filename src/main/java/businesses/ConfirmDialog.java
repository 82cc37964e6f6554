/*
 * Shows a yes-no dialog built from the public_dialog_view layout, with the given message and the
 * shared font on the text and both buttons. Each button reports to the ConfirmCallback through its
 * own listener, which then dismisses the dialog.
 */
package businesses;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import net.raltelin.treasure.FontManager;
import net.raltelin.treasure.R;

public class ConfirmDialog {

	public static void showConfirmDialog(final Context context,
			final String title, final String mDialogMessage,
			ConfirmCallback callback) {

		FontManager fontManager = FontManager.getInstance(context);

		final Dialog dialog = new Dialog(context,
				R.style.DialogCustomTheme);
		dialog.setContentView(R.layout.public_dialog_view);
		// Back presses and outside taps cannot close it, so each showing ends through one of the
		// two buttons and thus one callback method.
		dialog.setCancelable(false);
		final TextView message = (TextView) dialog
				.findViewById(R.id.dialogmessage);
		final Button okBtn = (Button) dialog.findViewById(R.id.dialogButtonOK);
		final Button cancelBtn = (Button) dialog
				.findViewById(R.id.dialogButtonCancel);

		message.setText(mDialogMessage);

		message.setTypeface(fontManager.getFont(2));
		okBtn.setTypeface(fontManager.getFont(2));
		cancelBtn.setTypeface(fontManager.getFont(2));

		okBtn.setOnClickListener(new ConfirmOkListener(callback, dialog));
		cancelBtn.setOnClickListener(new ConfirmCancelListener(callback, dialog));

		dialog.show();
	}

}
