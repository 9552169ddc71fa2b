/*
 * Links row clicks back to the ActivitySearch that returns their result.
 */
package app.ui;

import net.zaldatec.balance_sheet.ui.ActivitySearch;

public final class SearchHolder {
    public final ActivitySearch activity;

    public SearchHolder(ActivitySearch activitySearch) {
        this.activity = activitySearch;
    }
}
