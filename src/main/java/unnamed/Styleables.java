package unnamed;

import com.dravarel.gsl.R;

public final class Styleables {
    /**
     * ExpandablePreference's attributes; index 0 is "expanded".
     */
    public static final int[] expandablePreference = R.styleable.ExpandablePreference;

    private Styleables() {
    }
}
