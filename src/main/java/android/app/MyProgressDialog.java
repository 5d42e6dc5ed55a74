/*
 * android.app.MyProgressDialog is imported by ActivityFuncPrint, ActivityFuncScan and
 * ActivityFuncFax but is neither in the Android framework nor in the sources. Written from those
 * callers: a ProgressDialog with a cancel button, whose Button getCancelButton returns once the
 * dialog is shown, so that the caller sets its own click handling on it.
 */
package android.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

public class MyProgressDialog extends ProgressDialog {

    public MyProgressDialog(Context context) {
        super(context);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getText(android.R.string.cancel),
                (DialogInterface.OnClickListener) null);
    }

    /** The dialog's cancel button; there is one after show(). */
    public Button getCancelButton() {
        return getButton(DialogInterface.BUTTON_NEGATIVE);
    }
}
