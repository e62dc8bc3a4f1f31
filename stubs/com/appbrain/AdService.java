// Stand-in for the AppBrain SDK (not served): there is no ad server, so no interstitial is shown and
// lists get no ad rows.
package com.appbrain;

import android.content.Context;
import android.widget.ListAdapter;

public class AdService {
    AdService() {
    }

    /** Returns whether an interstitial was shown: never, as there are no ads. */
    public boolean showInterstitial(Context context) {
        return false;
    }

    /** The adapter itself, with no ad rows mixed in. */
    public ListAdapter wrapListAdapter(Context context, ListAdapter adapter) {
        return adapter;
    }
}
