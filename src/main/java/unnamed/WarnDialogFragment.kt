/*
 * Builds the manager's warning dialog, whose only way out is its button. That button records the
 * dismissal in shared preferences.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.dravarel.gsl.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The manager screen's warning; its one button stores "is_warn_dismissed" so it is not shown again.
 */
class WarnDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside touches cannot close it, so the flag is written only through
        // the button; apply() saves it asynchronously.
        isCancelable = false
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.warn_title)
            .setMessage(R.string.warn_message)
            .setPositiveButton(R.string.warn_dismiss) { _, _ ->
                requireContext().getSharedPreferences(PreferenceFiles.defaultName(requireContext()), Context.MODE_PRIVATE)
                    .edit().putBoolean("is_warn_dismissed", true).apply()
            }
            .create()
    }
}
