package net.raltelin.treasure;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Builds the app's modal dialogs. Every dialog here is non-cancelable, so the user can leave it
 * only through a button. Each shown listener reports to the callback first and dismisses
 * afterwards, so a callback that throws leaves the dialog on screen.
 */
public class Dialogs {

    /**
     * OK reports onSecondaryAction and exit reports onPrimaryAction. Both buttons dismiss the
     * dialog after the callback returns.
     */
    public static void showNoInternet(Context context, DialogCallback callback) {
        FontManager fm = FontManager.getInstance(context);

        final Dialog dialog = new Dialog(context, R.style.DialogCustomTheme);
        dialog.setContentView(R.layout.selective_dialog_view);
        // Without this, back or an outside tap would close the dialog without any callback being
        // called.
        dialog.setCancelable(false);
        // These ids must exist in selective_dialog_view. findViewById returns null for a missing
        // id, and the setText and setTypeface calls below would then throw.
        TextView message = (TextView) dialog.findViewById(R.id.dialogmessage);
        TextView title = (TextView) dialog.findViewById(R.id.dialogtitle);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog
                .findViewById(R.id.dialogButtonCancel);

        // Setting the message
        message.setText(context.getResources().getString(R.string.dialog2_noInternet_title));

        // Setting the text of the buttons
        dialogButtonOK.setText(context.getResources().getString(R.string.dialog2_wifi_settings));
        dialogButtonCancel.setText(context.getResources().getString(R.string.dialog2_exit));

        // Setting the appropriate font to the items
        title.setTypeface(fm.getFont(2));
        message.setTypeface(fm.getFont(2));
        dialogButtonOK.setTypeface(fm.getFont(2));
        dialogButtonCancel.setTypeface(fm.getFont(2));

        // Setting their click listeners according the actions that you want to implements
        dialogButtonOK.setOnClickListener(new NoInternetOkListener(callback, dialog));
        dialogButtonCancel.setOnClickListener(new NoInternetExitListener(callback, dialog));

        // Showing the dialog.
        dialog.show();
    }

    /**
     * Same as showNoInternet except the second button reads cancel and goes to
     * NoInternetCancelListener rather than the exit listener.
     */
    public static void showNoInternetWithCancel(Context context, DialogCallback callback) {
        FontManager fm = FontManager.getInstance(context);

        final Dialog dialog = new Dialog(context, R.style.DialogCustomTheme);
        dialog.setContentView(R.layout.selective_dialog_view);
        dialog.setCancelable(false);
        TextView message = (TextView) dialog.findViewById(R.id.dialogmessage);
        TextView title = (TextView) dialog.findViewById(R.id.dialogtitle);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);

        // Setting the message
        message.setText(context.getResources().getString(R.string.dialog2_noInternet_title));

        // Setting the text of the buttons
        dialogButtonOK.setText(context.getResources().getString(R.string.dialog2_wifi_settings));
        dialogButtonCancel.setText(context.getResources().getString(R.string.cancel));

        // Setting the appropriate font to the items
        title.setTypeface(fm.getFont(2));
        message.setTypeface(fm.getFont(2));
        dialogButtonOK.setTypeface(fm.getFont(2));
        dialogButtonCancel.setTypeface(fm.getFont(2));

        // Setting their click listeners according the actions that you want to implements
        dialogButtonOK.setOnClickListener(new NoInternetCancelableOkListener(callback, dialog));
        dialogButtonCancel.setOnClickListener(new NoInternetCancelListener(callback, dialog));

        // Showing the dialog.
        dialog.show();
    }

    /**
     * Connection error prompt. Retry is handled by ConnectionErrorRetryListener and exit by
     * ConnectionErrorExitListener.
     */
    public static void showConnectionError(Context context, DialogCallback callback) {
        FontManager fm = FontManager.getInstance(context);

        final Dialog dialog = new Dialog(context, R.style.DialogCustomTheme);
        dialog.setContentView(R.layout.selective_dialog_view);
        dialog.setCancelable(false);
        TextView message = (TextView) dialog.findViewById(R.id.dialogmessage);
        TextView title = (TextView) dialog.findViewById(R.id.dialogtitle);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog
                .findViewById(R.id.dialogButtonCancel);

        // Setting the message
        message.setText(context.getResources().getString(
                R.string.dialog2_connection_error));

        // Setting the text of the buttons
        dialogButtonOK.setText(context.getResources().getString(R.string.dialog2_retry));
        dialogButtonCancel.setText(context.getResources().getString(R.string.dialog2_exit));

        // Setting the appropriate font to the items
        title.setTypeface(fm.getFont(2));
        message.setTypeface(fm.getFont(2));
        dialogButtonOK.setTypeface(fm.getFont(2));
        dialogButtonCancel.setTypeface(fm.getFont(2));

        // Setting their click listeners according the actions that you want to implements
        dialogButtonOK.setOnClickListener(new ConnectionErrorRetryListener(callback, dialog));
        dialogButtonCancel.setOnClickListener(new ConnectionErrorExitListener(callback, dialog));

        // Showing the dialog.
        dialog.show();
    }

    /**
     * First-start choice. The online button goes to FirstStartOnlineListener and the offline
     * button goes to FirstStartOfflineListener.
     */
    public static void showFirstStart(Context context, DialogCallback callback) {
        FontManager fm = FontManager.getInstance(context);

        final Dialog dialog = new Dialog(context, R.style.DialogCustomTheme);
        dialog.setContentView(R.layout.selective_dialog_view);
        dialog.setCancelable(false);
        TextView message = (TextView) dialog.findViewById(R.id.dialogmessage);
        TextView title = (TextView) dialog.findViewById(R.id.dialogtitle);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);

        // Setting the message
        message.setText(context.getResources().getString(R.string.dialog2_first_title));

        // Setting the text of the buttons
        dialogButtonOK.setText(context.getResources().getString(R.string.dialog2_first_online));
        dialogButtonCancel.setText(context.getResources().getString(R.string.dialog2_first_offline));

        // Setting the appropriate font to the items
        title.setTypeface(fm.getFont(2));
        message.setTypeface(fm.getFont(2));
        dialogButtonOK.setTypeface(fm.getFont(2));
        dialogButtonCancel.setTypeface(fm.getFont(2));

        // Setting their click listeners according the actions that you want to implements
        dialogButtonOK.setOnClickListener(new FirstStartOnlineListener(callback, dialog));
        dialogButtonCancel.setOnClickListener(new FirstStartOfflineListener(callback, dialog));

        // Showing the dialog.
        dialog.show();
    }

    /**
     * Large radar confirmation that shows the price and the current balance. Yes goes to
     * LargeRadarYesListener and no reports onPrimaryAction.
     */
    public static void showLargeRadar(Context context, DialogCallback callback) {
        FontManager fm = FontManager.getInstance(context);

        final Dialog dialog = new Dialog(context, R.style.DialogCustomTheme);
        dialog.setContentView(R.layout.selective_dialog_view);
        dialog.setCancelable(false);
        TextView message = (TextView) dialog.findViewById(R.id.dialogmessage);
        TextView title = (TextView) dialog.findViewById(R.id.dialogtitle);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);

        // Setting the message
        message.setText(context.getResources().getString(R.string.dialog2_largeRadar_part1)
                + TreasurePrefs.getLargeRadarPrice(context) + context.getResources().getString(R.string.dialog2_largeRadar_part2)
                + TreasurePrefs.getLargeRadarBalance(context) + context.getResources().getString(R.string.dialog2_largeRadar_part3));

        // Setting the text of the buttons
        dialogButtonOK.setText(context.getResources().getString(R.string.dialog2_largeRadar_yes));
        dialogButtonCancel.setText(context.getResources().getString(R.string.dialog2_largeRadar_no));

        // Setting the appropriate font to the items
        title.setTypeface(fm.getFont(2));
        message.setTypeface(fm.getFont(2));
        dialogButtonOK.setTypeface(fm.getFont(2));
        dialogButtonCancel.setTypeface(fm.getFont(2));

        // Setting their click listeners according the actions that you want to implements
        dialogButtonOK.setOnClickListener(new LargeRadarYesListener(callback, dialog));
        dialogButtonCancel.setOnClickListener(new LargeRadarNoListener(callback, dialog));

        // Showing the dialog.
        dialog.show();
    }

    /**
     * Single-button dialog from alert_dialog_view. There is no title or cancel view, so only the
     * message and OK are looked up, and those ids must exist in that layout.
     */
    public static void showCompetitionInfo(Context context, DialogCallback callback) {
        FontManager fm = FontManager.getInstance(context);

        final Dialog dialog = new Dialog(context, R.style.DialogCustomTheme);
        dialog.setContentView(R.layout.alert_dialog_view);
        dialog.setCancelable(false);
        TextView message = (TextView) dialog.findViewById(R.id.dialogmessage);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);

        // Setting the message
        message.setText(context.getResources().getString(R.string.dialog2_get_new_competition_info_title));

        // Setting the text of the buttons
        dialogButtonOK.setText(context.getResources().getString(R.string.start_label));

        // Setting the appropriate font to the items
        message.setTypeface(fm.getFont(2));
        dialogButtonOK.setTypeface(fm.getFont(2));

        // Setting their click listeners according the actions that you want to implements
        dialogButtonOK.setOnClickListener(new CompetitionInfoOkListener(callback, dialog));

        // Showing the dialog.
        dialog.show();
    }

    /**
     * public_dialog_view also has a second button. It is hidden below, so the only way out is the
     * OK button labelled exit, which reports onSecondaryAction.
     */
    public static void showNoCompetition(Context context, DialogCallback callback) {
        FontManager fm = FontManager.getInstance(context);

        final Dialog dialog = new Dialog(context, R.style.DialogCustomTheme);
        dialog.setContentView(R.layout.public_dialog_view);
        dialog.setCancelable(false);
        TextView message = (TextView) dialog.findViewById(R.id.dialogmessage);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        // This view is looked up only so it can be styled and hidden; it gets no text and no
        // listener.
        Button hide = (Button) dialog.findViewById(R.id.dialogButtonCancel);

        // Setting the message
        message.setText(context.getResources().getString(R.string.dialog2_no_competition));

        // Setting the text of the buttons
        dialogButtonOK.setText(context.getResources().getString(R.string.dialog2_exit));

        // Setting the appropriate font to the items
        message.setTypeface(fm.getFont(2));
        dialogButtonOK.setTypeface(fm.getFont(2));
        hide.setTypeface(fm.getFont(2));

        // Setting their click listeners according the actions that you want to implements
        hide.setVisibility(View.GONE);
        dialogButtonOK.setOnClickListener(new NoCompetitionOkListener(callback, dialog));

        // Showing the dialog.
        dialog.show();
    }

    /**
     * No title view is looked up here, so the title is neither given text nor styled by this
     * method.
     */
    public static void showNoCompetitionOffline(Context context, DialogCallback callback) {
        FontManager fm = FontManager.getInstance(context);

        final Dialog dialog = new Dialog(context, R.style.DialogCustomTheme);
        dialog.setContentView(R.layout.selective_dialog_view);
        dialog.setCancelable(false);
        TextView message = (TextView) dialog.findViewById(R.id.dialogmessage);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);

        // Setting the message
        message.setText(context.getResources().getString(R.string.dialog2_no_competition_goto_offline_game));

        // Setting the text of the buttons
        dialogButtonOK.setText(context.getResources().getString(R.string.continue1));
        dialogButtonCancel.setText(context.getResources().getString(R.string.dialog2_exit));

        // Setting the appropriate font to the items
        message.setTypeface(fm.getFont(2));
        dialogButtonOK.setTypeface(fm.getFont(2));
        dialogButtonCancel.setTypeface(fm.getFont(2));

        // Setting their click listeners according the actions that you want to implements
        dialogButtonCancel.setVisibility(View.GONE);
        dialogButtonOK.setOnClickListener(new OfflineGameOkListener(callback, dialog));
        dialogButtonCancel.setOnClickListener(new OfflineGameExitListener(callback, dialog));

        // Showing the dialog.
        dialog.show();
    }

    /**
     * Version update prompt. Update reports onSecondaryAction and exit reports onPrimaryAction.
     */
    public static void showVersionUpdate(Context context, DialogCallback callback) {
        FontManager fm = FontManager.getInstance(context);

        final Dialog dialog = new Dialog(context, R.style.DialogCustomTheme);
        dialog.setContentView(R.layout.selective_dialog_view);
        dialog.setCancelable(false);
        TextView message = (TextView) dialog.findViewById(R.id.dialogmessage);
        TextView title = (TextView) dialog.findViewById(R.id.dialogtitle);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog
                .findViewById(R.id.dialogButtonCancel);

        // Setting the message
        message.setText(context.getResources().getString(R.string.dialog2_app_version_code));

        // Setting the text of the buttons
        dialogButtonOK.setText(context.getResources().getString(
                R.string.dialog2_app_version_code_update));
        dialogButtonCancel.setText(context.getResources().getString(R.string.dialog2_exit));

        // Setting the appropriate font to the items
        title.setTypeface(fm.getFont(2));
        message.setTypeface(fm.getFont(2));
        dialogButtonOK.setTypeface(fm.getFont(2));
        dialogButtonCancel.setTypeface(fm.getFont(2));

        // Setting their click listeners according the actions that you want to implements
        dialogButtonOK.setOnClickListener(new VersionUpdateOkListener(callback, dialog));
        dialogButtonCancel.setOnClickListener(new VersionUpdateExitListener(callback, dialog));

        // Showing the dialog.
        dialog.show();
    }

    /**
     * GPS prompt. Turn-on reports onSecondaryAction and cancel reports onPrimaryAction. Turning
     * GPS on is left entirely to the callback.
     */
    public static void showGpsOff(Context context, DialogCallback callback) {
        FontManager fm = FontManager.getInstance(context);

        final Dialog dialog = new Dialog(context, R.style.DialogCustomTheme);
        dialog.setContentView(R.layout.selective_dialog_view);
        dialog.setCancelable(false);
        TextView message = (TextView) dialog.findViewById(R.id.dialogmessage);
        TextView title = (TextView) dialog.findViewById(R.id.dialogtitle);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);

        // Setting the message
        message.setText(context.getResources().getString(R.string.gps_off_message));

        // Setting the text of the buttons
        dialogButtonOK.setText(context.getResources().getString(R.string.gps_turn_on));
        dialogButtonCancel.setText(context.getResources().getString(R.string.cancel));

        // Setting the appropriate font to the items
        title.setTypeface(fm.getFont(2));
        message.setTypeface(fm.getFont(2));
        dialogButtonOK.setTypeface(fm.getFont(2));
        dialogButtonCancel.setTypeface(fm.getFont(2));

        // Setting their click listeners according the actions that you want to implements
        dialogButtonOK.setOnClickListener(new GpsOnListener(callback, dialog));
        dialogButtonCancel.setOnClickListener(new GpsCancelListener(callback, dialog));

        // Showing the dialog
        dialog.show();
    }

    /**
     * Map download prompt. OK reports onSecondaryAction and cancel reports onPrimaryAction. The
     * download itself is left to the callback.
     */
    public static void showMapDownload(Context context, DialogCallback callback) {
        FontManager fm = FontManager.getInstance(context);

        final Dialog dialog = new Dialog(context, R.style.DialogCustomTheme);
        dialog.setContentView(R.layout.selective_dialog_view);
        dialog.setCancelable(false);
        TextView message = (TextView) dialog.findViewById(R.id.dialogmessage);
        TextView title = (TextView) dialog.findViewById(R.id.dialogtitle);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);

        // Setting the message
        message.setText(context.getResources().getString(R.string.need_download_map));

        // Setting the text of the buttons
        dialogButtonOK.setText(context.getResources().getString(R.string.ok));
        dialogButtonCancel.setText(context.getResources().getString(R.string.cancel));

        // Setting the appropriate font to the items
        title.setTypeface(fm.getFont(2));
        message.setTypeface(fm.getFont(2));
        dialogButtonOK.setTypeface(fm.getFont(2));
        dialogButtonCancel.setTypeface(fm.getFont(2));

        // Setting their click listeners according the actions that you want to implements
        dialogButtonOK.setOnClickListener(new MapDownloadOkListener(callback, dialog));
        dialogButtonCancel.setOnClickListener(new MapDownloadCancelListener(callback, dialog));

        // Showing the dialog
        dialog.show();
    }

    /**
     * Uses DialogCallback2 instead of DialogCallback. Yes calls onConfirm and cancel calls
     * onCancel, and the message text comes from message2.
     */
    public static void showPlayGame(Context context, String message1, String message2, final DialogCallback2 callback) {
        FontManager fm = FontManager.getInstance(context);

        final Dialog dialog = new Dialog(context, R.style.DialogCustomTheme);
        dialog.setContentView(R.layout.public_dialog_view);
        dialog.setCancelable(false);
        TextView message = (TextView) dialog.findViewById(R.id.dialogmessage);
        Button buttonYes = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button buttonExit = (Button) dialog
                .findViewById(R.id.dialogButtonCancel);

        // Setting the message
        message.setText(message2);

        // Setting the appropriate font to the items
        message.setTypeface(fm.getFont(2));
        buttonYes.setTypeface(fm.getFont(2));
        buttonExit.setTypeface(fm.getFont(2));

        // Setting the text of the button
        buttonYes.setText(context.getResources().getString(R.string.play_game));
        buttonExit.setText(context.getResources().getString(R.string.cancel));

        // Setting their click listeners according the actions that you want to
        // implement
        buttonYes.setOnClickListener(new PlayGameOkListener(callback, dialog));
        buttonExit.setOnClickListener(new PlayGameCancelListener(callback, dialog));

        // Showing the dialog.
        dialog.show();
    }
}
