/*
 * Replacement for Firebase Dynamic Links, whose short-link server can't be had here: a short link.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
