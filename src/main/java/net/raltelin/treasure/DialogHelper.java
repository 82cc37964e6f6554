package net.raltelin.treasure;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

/**
 * Helper class for displaying different types of dialogs
 */
public class DialogHelper {

    /**
     * Displays a dialog with a simple OK button that only dismisses it
     * @param context Context to show the dialog in
     * @param message Message to display in dialog
     * @param callback Not invoked by this dialog
     */
    public static void showMessageDialog(Context context, String message, DialogCallback2 callback) {
        // The message and confirm dialogs share dialog_layout with a single OK button.
        FontManager fontManager = FontManager.getInstance(context);
        Dialog dialog = new Dialog(context, R.style.DialogCustomTheme);
        dialog.setContentView(R.layout.dialog_layout);
        // Back presses and outside taps do not close it, so the button is the only way out.
        dialog.setCancelable(false);
        
        TextView messageText = (TextView) dialog.findViewById(R.id.txt_message);
        Button okButton = (Button) dialog.findViewById(R.id.btn_ok);
        
        messageText.setText(message);

        // Font 2 is applied to every text view so all three dialogs match.
        messageText.setTypeface(fontManager.getFont(2));
        okButton.setTypeface(fontManager.getFont(2));
        
        // OK only dismisses; the passed callback is never invoked here.
        okButton.setOnClickListener(new DismissClickListener(dialog));
        
        dialog.show();
    }

    /**
     * Displays a confirmation dialog with a simple OK button
     * @param context Context to show the dialog in
     * @param message Message to display in dialog
     * @param callback Callback to execute when OK is pressed
     */
    public static void showConfirmDialog(Context context, String message, DialogCallback2 callback) {
        // Same setup as showMessageDialog; only the OK listener differs.
        FontManager fontManager = FontManager.getInstance(context);
        Dialog dialog = new Dialog(context, R.style.DialogCustomTheme);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.setCancelable(false);
        
        TextView messageText = (TextView) dialog.findViewById(R.id.txt_message);
        Button okButton = (Button) dialog.findViewById(R.id.btn_ok);
        
        messageText.setText(message);

        messageText.setTypeface(fontManager.getFont(2));
        okButton.setTypeface(fontManager.getFont(2));
        
        // OK calls onConfirm before dismissing.
        okButton.setOnClickListener(new ConfirmClickListener(callback, dialog));
        
        dialog.show();
    }

    /**
     * Displays a choice dialog with OK and Cancel buttons
     * @param context Context to show the dialog in
     * @param title Not shown by this dialog
     * @param message Message to display in dialog
     * @param callback Callback to handle user choice
     */
    public static void showChoiceDialog(Context context, String title, String message, DialogCallback2 callback) {
        FontManager fontManager = FontManager.getInstance(context);
        Dialog dialog = new Dialog(context, R.style.DialogCustomTheme);
        // Uses public_dialog_view, which has OK and Cancel buttons; the title argument is not
        // applied to any view.
        dialog.setContentView(R.layout.public_dialog_view);
        dialog.setCancelable(false);

        TextView messageText = (TextView) dialog.findViewById(R.id.dialogmessage);
        Button okButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // Both buttons get the same callback and dialog, so each one both notifies and closes.
        Button cancelButton = (Button) dialog.findViewById(R.id.dialogButtonCancel);
        
        messageText.setText(message);
        
        messageText.setTypeface(fontManager.getFont(2));
        okButton.setTypeface(fontManager.getFont(2));
        cancelButton.setTypeface(fontManager.getFont(2));

        // OK maps to onConfirm and Cancel to onCancel. Each dismisses only after its callback
        // returns.
        okButton.setOnClickListener(new OkClickListener(callback, dialog));
        cancelButton.setOnClickListener(new CancelClickListener(callback, dialog));
        
        dialog.show();
    }
}
