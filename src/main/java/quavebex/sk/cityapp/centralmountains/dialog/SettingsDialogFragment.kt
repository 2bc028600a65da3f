package quavebex.sk.cityapp.centralmountains.dialog

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import quavebex.sk.cityapp.centralmountains.R

/**
 * Bundle key for the title; being private, it cannot clash with other files.
 */
private const val ARG_TITLE = "title"
private const val ARG_MESSAGE = "message"

/**
 * Tells why a permission is needed and offers to open this app's page in the system settings,
 * where it can be granted. The page is started through the caller's launcher, so the caller hears
 * when the user comes back. A launcher cannot travel in the arguments: after recreation it is
 * gone and the button only closes the dialog.
 */
class SettingsDialogFragment : DialogFragment() {
    private var title: String? = null
    private var message: String? = null
    private var launcher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
                val intent = Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().packageName, null)
                )
                launcher?.launch(intent)
                dismiss()
            }
            .setNegativeButton(R.string.dialog_cancel_button_global) { _, _ ->
                dismiss()
            }
            .create()
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String, message: String, launcher: ActivityResultLauncher<Intent>) =
            SettingsDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_MESSAGE, message)
                }
                this.launcher = launcher
            }
    }
}
