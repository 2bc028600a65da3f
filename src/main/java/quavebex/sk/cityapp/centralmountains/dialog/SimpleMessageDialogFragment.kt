/*
 * newInstance stores the texts, onCreate copies them into the fields, and onCreateDialog builds
 * the alert from those fields, so the alert relies on onCreate having run first.
 */
package quavebex.sk.cityapp.centralmountains.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import quavebex.sk.cityapp.centralmountains.R

/**
 * File-private, so the same names in another file of this package do not clash.
 */
private const val ARG_TITLE = "title"
private const val ARG_MESSAGE = "message"

/**
 * A title and a message with one button that closes the dialog. Both texts travel in the
 * arguments, so the dialog is rebuilt the same after recreation.
 */
class SimpleMessageDialogFragment : DialogFragment() {
    private var title: String? = null
    private var message: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, for example when built by the bare constructor, both fields stay null
        // and the alert has no title or message.
        arguments?.let {
            title = it.getString(ARG_TITLE)
            message = it.getString(ARG_MESSAGE)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.dialog_ok_button_global) { _, _ ->
                dismiss()
            }
            .create()
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String, message: String?) =
            SimpleMessageDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    // message may be null; getString then returns null and the alert shows no
                    // message text.
                    putString(ARG_MESSAGE, message)
                }
            }
    }
}
