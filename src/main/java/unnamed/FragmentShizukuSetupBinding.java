package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Views of fragment_shizuku_setup that the setup screen changes.
 */
public final class FragmentShizukuSetupBinding {
    public final ConstraintLayout root;
    public final MaterialButton shizukuButtonContinue;
    public final MaterialButton shizukuButtonPermission;
    public final MaterialButton shizukuButtonStart;
    public final MaterialTextView shizukuInfoMessage;
    public final MaterialTextView shizukuMessagePermission;
    public final MaterialTextView shizukuMessageStart;
    public final MaterialTextView shizukuTitlePermission;
    public final MaterialTextView shizukuTitleStart;

    public FragmentShizukuSetupBinding(ConstraintLayout root, MaterialButton shizukuButtonContinue,
            MaterialButton shizukuButtonPermission, MaterialButton shizukuButtonStart,
            MaterialTextView shizukuInfoMessage, MaterialTextView shizukuMessagePermission,
            MaterialTextView shizukuMessageStart, MaterialTextView shizukuTitlePermission,
            MaterialTextView shizukuTitleStart) {
        this.root = root;
        this.shizukuButtonContinue = shizukuButtonContinue;
        this.shizukuButtonPermission = shizukuButtonPermission;
        this.shizukuButtonStart = shizukuButtonStart;
        this.shizukuInfoMessage = shizukuInfoMessage;
        this.shizukuMessagePermission = shizukuMessagePermission;
        this.shizukuMessageStart = shizukuMessageStart;
        this.shizukuTitlePermission = shizukuTitlePermission;
        this.shizukuTitleStart = shizukuTitleStart;
    }
}
