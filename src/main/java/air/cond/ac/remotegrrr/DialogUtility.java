/*
 * Builds two AlertDialogs, a text-entry dialog and a single-choice list, that both report the
 * user's decision through one listener callback as a code plus a string. The confirming path
 * passes 1 with the typed text or the picked item, and the shared negative-button handler passes 0
 * with a null string. The listener is called directly, so callers must supply one.
 */
package air.cond.ac.remotegrrr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Dialogs that hand the choice on to the listener: 1 for the confirming choice, 0 for the negative one.
 */
public class DialogUtility {
    public interface IDialogButtonClickListener {
        void onButtonClick(int which, String message);
    }

    public static void showIPDialog(Context context, String message, String title, String positive, String negative,
                                    String value, final IDialogButtonClickListener listener) {
        // The field is captured by the OK handler, which reads its text when the button is pressed
        // rather than keeping the starting value.
        final EditText input = new EditText(context);
        input.setText(value);
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(input)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text goes on exactly as typed, so an empty or all-space entry still
                        // arrives with code 1.
                        listener.onButtonClick(1, input.getText().toString());
                    }
                })
                .setNegativeButton(negative, cancelListener(listener)).show();
    }

    /**
     * The list has no confirming button: tapping a row is itself the choice, and checkedIndex only
     * marks which row starts selected.
     */
    public static void showConnectionModeDialog(Context context, String title, String negative, final String[] items,
                                                int checkedIndex, final IDialogButtonClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(items, checkedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A tap on a single-choice row does not close an AlertDialog by itself, so
                        // it is dismissed here before the listener runs.
                        dialog.dismiss();
                        listener.onButtonClick(1, items[which]);
                    }
                })
                .setNegativeButton(negative, cancelListener(listener)).show();
    }

    /**
     * Both dialogs use this handler, so cancelling either one reports the same 0 and null.
     */
    private static DialogInterface.OnClickListener cancelListener(final IDialogButtonClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onButtonClick(0, null);
            }
        };
    }
}
