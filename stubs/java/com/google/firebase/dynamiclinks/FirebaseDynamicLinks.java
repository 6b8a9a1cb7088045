/*
 * Replacement for Firebase Dynamic Links, whose short-link server can't be had here: makes the
 * short link from the long one, on the long link's own host, with a path of the long link's
 * SHA-1 digest, cut to ten characters.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    public static class DynamicLink {
        public static class Builder {
            private Uri longLink;

            public Builder setLongLink(Uri longLink) {
                this.longLink = longLink;
                return this;
            }

            public Task<ShortDynamicLink> buildShortDynamicLink() {
                try {
                    byte[] digest = MessageDigest.getInstance("SHA-1").digest(longLink.toString().getBytes(StandardCharsets.UTF_8));
                    String code = Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP).substring(0, 10);
                    final Uri shortLink = new Uri.Builder().scheme(longLink.getScheme()).authority(longLink.getAuthority()).path(code).build();
                    // The task is already complete when returned, unlike Firebase, whose short
                    // link arrives later from its server.
                    return Tasks.<ShortDynamicLink>forResult(new ShortDynamicLink() {
                        @Override
                        public Uri getShortLink() {
                            return shortLink;
                        }
                    });
                } catch (Exception e) {
                    return Tasks.forException(e);
                }
            }
        }
    }
}
