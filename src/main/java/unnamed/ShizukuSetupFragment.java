/*
 * Walks the user through getting Shizuku running and granting this app access, and enables
 * Continue only in the granted state. onCreate reads the target component and error message id
 * from the arguments, onCreateView builds the binding, and onViewCreated fills in the texts and
 * calls updateUi. currentState combines the state read from the device with the
 * permissionInvalidated flag. updateUi turns that state into button icons, texts, enabled flags
 * and click handlers. Shizuku listeners are registered only between onStart and onStop.
 */
package unnamed;

import android.content.ComponentName;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.dravarel.gsl.R;

import kotlin.NoWhenBranchMatchedException;
import rikka.shizuku.Shizuku;

public final class ShizukuSetupFragment extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroyView; updateUi does nothing while it is null.
     */
    public FragmentShizukuSetupBinding binding;
    /**
     * When true, a READY state is shown as PERMISSION_REQUIRED; the flag is saved with the
     * instance state and restored in onCreate.
     */
    public boolean permissionInvalidated;
    /**
     * Parsed from the shizuku_target_component argument; it stays null if parsing fails, and the
     * activity is then finished.
     */
    public ComponentName targetComponent;
    public boolean unusedFlag = false;
    /**
     * Replaced by the shizuku_error_message argument when that is present.
     */
    public int errorMessageId = R.string.shortcut_invalid;
    /**
     * While true, Continue stays disabled even in the granted state.
     */
    public boolean permissionPending = false;

    /**
     * Each listener is created once per fragment, so onStop removes the same instances that
     * onStart added.
     */
    public final BinderReceivedCallback binderReceivedListener = new BinderReceivedCallback(this);
    public final BinderDeadCallback binderDeadListener = new BinderDeadCallback(this);
    public final PermissionResultCallback permissionResultListener = new PermissionResultCallback(this);

    @Override
    public final void onResume() {
        super.onResume();
        // The state is read on every resume, so the screen shows the state as it is now rather
        // than as it was at the last update.
        updateUi(currentState());
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Written under the key that onCreate reads first, so a recreated fragment keeps this flag
        // instead of taking the argument value again.
        bundle.putBoolean("shizuku_permission_invalidated", permissionInvalidated);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registration here is paired with removal in onStop, so callbacks arrive only while the
        // fragment is started.
        Shizuku.addBinderReceivedListener(this.binderReceivedListener);
        Shizuku.addBinderDeadListener(this.binderDeadListener);
        Shizuku.addRequestPermissionResultListener(this.permissionResultListener);
    }

    @Override
    public final void onStop() {
        Shizuku.removeBinderReceivedListener(this.binderReceivedListener);
        Shizuku.removeBinderDeadListener(this.binderDeadListener);
        Shizuku.removeRequestPermissionResultListener(this.permissionResultListener);
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentShizukuSetupBinding binding = this.binding;

        if (binding != null) {

            binding.shizukuTitleStart.setText(R.string.shizuku_start_title);
            binding.shizukuMessageStart.setText(R.string.shizuku_start_message);
            binding.shizukuTitlePermission.setText(R.string.shizuku_permission_title);
            binding.shizukuMessagePermission.setText(R.string.shizuku_permission_message);
            binding.shizukuInfoMessage.setText(R.string.shizuku_info_message);
            binding.shizukuButtonContinue.setText(R.string.shizuku_continue);
            // The byte selects the action that the shared SetupClickListener class runs; 0 is used
            // only for Continue, and 1 to 4 are used in updateUi.
            binding.shizukuButtonContinue.setOnClickListener(new SetupClickListener(this, (byte) 0));

            updateUi(currentState());
        } else {
            throw new IllegalStateException("Required value was null.");
        }
    }

    /**
     * Returns the state read with the current context, but replaces READY with PERMISSION_REQUIRED
     * while permissionInvalidated is set.
     */
    public final ShizukuState currentState() {
        ShizukuState state = ShizukuStateReader.readState(requireContext());
        if (permissionInvalidated && state == ShizukuState.READY) {
            return ShizukuState.PERMISSION_REQUIRED;
        }
        return state;
    }

    /**
     * Every call first resets all buttons to their defaults and only then applies the branch for
     * the state, so no icon, text, listener or enabled flag carries over from an earlier state.
     */
    public final void updateUi(ShizukuState state) {
        FragmentShizukuSetupBinding currentBinding = this.binding;
        // Calls made after onDestroyView find no binding and change nothing.
        if (currentBinding == null) {
            return;
        }

        final View continueButton = currentBinding.shizukuButtonContinue;
        final TextView startMessage = currentBinding.shizukuMessageStart;
        final MaterialButton startOpenButton = currentBinding.shizukuButtonStart;
        final MaterialButton permissionGrantButton = currentBinding.shizukuButtonPermission;

        // Set initial/default state for all views
        startMessage.setText(R.string.shizuku_start_message);
        startOpenButton.setIconResource(R.drawable.ic_open);
        startOpenButton.setEnabled(true);
        // Listeners are cleared so that a branch which sets none leaves the button without an
        // action, as ordinals 3 and 4 do for the start button.
        startOpenButton.setOnClickListener(null);

        permissionGrantButton.setIconResource(R.drawable.ic_open);
        // Only the branch for ordinal 3 enables the grant button.
        permissionGrantButton.setEnabled(false);
        permissionGrantButton.setOnClickListener(null);

        // Only the branch for ordinal 4 can enable Continue.
        continueButton.setEnabled(false);

        // Branches follow the enum's declaration order, so reordering the ShizukuState constants
        // changes which branch runs for a state.
        switch (state.ordinal()) {
            case 0: // offer installation
                startOpenButton.setIconResource(R.drawable.ic_download);
                startOpenButton.setText(R.string.shizuku_install);
                startOpenButton.setOnClickListener(new SetupClickListener(this, (byte) 1));
                permissionGrantButton.setText(R.string.shizuku_grant_access);
                break;

            case 1: // offer to open
                startOpenButton.setText(R.string.shizuku_open);
                startOpenButton.setOnClickListener(new SetupClickListener(this, (byte) 2));
                permissionGrantButton.setText(R.string.shizuku_grant_access);
                break;

            case 2: // unsupported, still offer to open
                // Only this state changes the start message; the reset above restores the default
                // text for every other state.
                startMessage.setText(R.string.shizuku_unsupported_message);
                startOpenButton.setText(R.string.shizuku_open);
                // Same label as case 1 but a different click code, so the listener can tell the
                // unsupported case apart.
                startOpenButton.setOnClickListener(new SetupClickListener(this, (byte) 3));
                permissionGrantButton.setText(R.string.shizuku_grant_access);
                break;

            case 3: // ready, access still to be granted
                startOpenButton.setIconResource(R.drawable.ic_check_circle);
                startOpenButton.setEnabled(false);
                startOpenButton.setText(R.string.shizuku_ready);

                permissionGrantButton.setEnabled(true);
                permissionGrantButton.setText(R.string.shizuku_grant_access);
                permissionGrantButton.setOnClickListener(new SetupClickListener(this, (byte) 4));
                break;

            case 4: // ready and granted
                startOpenButton.setIconResource(R.drawable.ic_check_circle);
                startOpenButton.setEnabled(false);
                startOpenButton.setText(R.string.shizuku_ready);

                permissionGrantButton.setIconResource(R.drawable.ic_check_circle);
                permissionGrantButton.setEnabled(false);
                permissionGrantButton.setText(R.string.shizuku_granted);

                // Example: in the granted state with a request still pending, Continue stays
                // disabled until permissionPending is false and updateUi runs again.
                continueButton.setEnabled(!permissionPending);
                break;

            default:
                // Reached only if ShizukuState gains a constant beyond ordinal 4.
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requireArguments throws if the fragment has no arguments. If unflattenFromString cannot
        // parse the component string, the activity is finished and the other fields keep their
        // defaults.
        ComponentName component = ComponentName.unflattenFromString(this.requireArguments().getString("shizuku_target_component", ""));
        if (component == null) {
            this.requireActivity().finish();
        } else {
            this.targetComponent = component;
            this.errorMessageId = this.requireArguments().getInt("shizuku_error_message", R.string.shortcut_invalid);
            Bundle source = bundle;
            // Saved state takes precedence over the arguments, so the flag comes from the
            // arguments only on first creation.
            if (bundle == null) {
                source = this.requireArguments();
            }

            this.permissionInvalidated = source.getBoolean("shizuku_permission_invalidated", false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_shizuku_setup, viewGroup, false);
        int missingId;
        // Each required child is looked up in turn; the first one missing stops the chain, and its
        // id is named in the thrown exception. The card and icon views are only checked for
        // presence, not kept in the binding.
        MaterialButton continueButton = ViewBindings.findChildViewById(inflate, R.id.shizuku_button_continue);
        if (continueButton != null) {
            MaterialButton permissionButton = ViewBindings.findChildViewById(inflate, R.id.shizuku_button_permission);
            if (permissionButton != null) {
                MaterialButton startButton = ViewBindings.findChildViewById(inflate, R.id.shizuku_button_start);
                if (startButton != null) {
                    if (ViewBindings.findChildViewById(inflate, R.id.shizuku_card_permission) != null) {
                        if (ViewBindings.findChildViewById(inflate, R.id.shizuku_card_start) != null) {
                            if (ViewBindings.findChildViewById(inflate, R.id.shizuku_icon_permission) != null) {
                                if (ViewBindings.findChildViewById(inflate, R.id.shizuku_info_icon) != null) {
                                    MaterialTextView infoMessage = ViewBindings.findChildViewById(inflate, R.id.shizuku_info_message);
                                    if (infoMessage != null) {
                                        MaterialTextView permissionMessage = ViewBindings.findChildViewById(inflate, R.id.shizuku_message_permission);
                                        if (permissionMessage != null) {
                                            MaterialTextView startMessage = ViewBindings.findChildViewById(inflate, R.id.shizuku_message_start);
                                            if (startMessage != null) {
                                                MaterialTextView permissionTitle = ViewBindings.findChildViewById(inflate, R.id.shizuku_title_permission);
                                                if (permissionTitle != null) {
                                                    MaterialTextView startTitle = ViewBindings.findChildViewById(inflate, R.id.shizuku_title_start);
                                                    if (startTitle != null) {
                                                        // The root is cast to ConstraintLayout, so a layout
                                                        // with a different root type fails here with a
                                                        // ClassCastException.
                                                        this.binding = new FragmentShizukuSetupBinding((ConstraintLayout) inflate, continueButton, permissionButton, startButton, infoMessage, permissionMessage, startMessage, permissionTitle, startTitle);
                                                        return inflate;
                                                    }

                                                    missingId = R.id.shizuku_title_start;
                                                } else {
                                                    missingId = R.id.shizuku_title_permission;
                                                }
                                            } else {
                                                missingId = R.id.shizuku_message_start;
                                            }
                                        } else {
                                            missingId = R.id.shizuku_message_permission;
                                        }
                                    } else {
                                        missingId = R.id.shizuku_info_message;
                                    }
                                } else {
                                    missingId = R.id.shizuku_info_icon;
                                }
                            } else {
                                missingId = R.id.shizuku_icon_permission;
                            }
                        } else {
                            missingId = R.id.shizuku_card_start;
                        }
                    } else {
                        missingId = R.id.shizuku_card_permission;
                    }
                } else {
                    missingId = R.id.shizuku_button_start;
                }
            } else {
                missingId = R.id.shizuku_button_permission;
            }
        } else {
            missingId = R.id.shizuku_button_continue;
        }

        // getResourceName returns the full package:type/entry name, so the message identifies the
        // missing view.
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        // Dropping the binding lets the views go with their lifetime and makes later updateUi
        // calls no-ops.
        this.binding = null;
        super.onDestroyView();
    }
}
