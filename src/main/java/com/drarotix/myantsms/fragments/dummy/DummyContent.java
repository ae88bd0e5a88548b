/*
 * Builds the assignable staff list from the user stored in preferences, returning a fresh list on
 * every call.
 */
package com.drarotix.myantsms.fragments.dummy;

import android.content.Context;

import com.drarotix.myantsms.data.model.users.current.CurrentUser;
import com.drarotix.myantsms.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The staff an issue can be assigned to. The API has no staff list, so the only staff member known
 * here is the logged-in user.
 */
public class DummyContent {

    public static List<DummyItem> staff(Context context) {
        List<DummyItem> items = new ArrayList<>();
        CurrentUser user = PreferenceUtils.getUserLoggedIn(context);
        // No stored user, or a stored user without data, yields an empty list rather than null.
        if (user != null && user.getData() != null) {
            items.add(new DummyItem(user.getData().getId(), user.getData().getName()));
        }
        return items;
    }

    public static class DummyItem {
        /** The staff member's user id, sent as user_assign_to. */
        public final String content;
        /**
         * The staff member's name. toString returns it, so an ArrayAdapter lists names rather than
         * ids.
         */
        public final String details;

        public DummyItem(String content, String details) {
            this.content = content;
            this.details = details;
        }

        @Override
        public String toString() {
            return details;
        }
    }
}
