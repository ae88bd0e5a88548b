/*
 * Holds one static helper that recolours the platform's overscroll drawables with an app colour.
 */
package com.drarotix.myantsms.utils;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class Blur {

    /**
     * Tints the platform overscroll glow and edge drawables with the colour, where the platform
     * has them (later versions draw the glow from the theme's colours and have none).
     */
    public static void changeOverScrollGlowColor(Resources res, int colorResId) {
        int color = res.getColor(colorResId);
        for (String name : new String[]{"overscroll_glow", "overscroll_edge"}) {
            // getIdentifier returns 0 when the platform has no such drawable, and the check skips
            // it.
            int id = res.getIdentifier(name, "drawable", "android");
            if (id != 0) {
                Drawable drawable = res.getDrawable(id);
                // SRC_ATOP keeps the drawable's own transparency and paints the colour over its
                // visible pixels.
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
