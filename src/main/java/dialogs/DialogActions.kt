/*
 * Any button click dismisses the dialog, whatever the button.
 */
package dialogs

import android.content.DialogInterface

/** kind 2: closes the dialog. */
class DialogActions(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
