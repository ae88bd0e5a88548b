/*
 * Single-method callback that hands one Clocking item to whatever implements it.
 */
package com.drarotix.myantsms.activities.interfance;

import com.drarotix.myantsms.data.model.history.Clocking;

public interface OnHistoryListener {
    void onHistoryListInteraction(Clocking item);
}
