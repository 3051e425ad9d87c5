/*
 * Picks drawables for tree rows: an arrow by expansion state, a check icon by selection state.
 */
package app.core;

import com.clusters.stars.phone.clean.R;

public class IconUtils {
    public static int getArrowIcon(boolean expanded) {
        return expanded ? R.drawable.ic_arrow_expanded : R.drawable.ic_arrow_collapsed;
    }

    /** 0 selected, 1 not selected, 2 part selected. */
    public static int getSelectStateIcon(int state) {
        if (state == 0) {
            return R.drawable.ic_state_selected;
        }
        // Any state other than 0 or 1, not just 2, gives the part-selected icon.
        return state == 1 ? R.drawable.ic_state_unselected : R.drawable.ic_state_part;
    }
}
