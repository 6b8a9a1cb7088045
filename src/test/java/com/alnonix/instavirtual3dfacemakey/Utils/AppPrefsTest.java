/*
 * Drives one AppPrefs on the Robolectric application context through the My Faces list and the
 * session values. faceExists is a field that addFace and checkFavourite set as a side effect, so
 * each assertion on it must follow the call it checks.
 */
package com.alnonix.instavirtual3dfacemakey.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alnonix.instavirtual3dfacemakey.Data.AddFace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppPrefs prefs = new AppPrefs();

    private static AddFace face(String image) {
        AddFace face = new AddFace();
        face.setImage(image);
        return face;
    }

    @Test
    public void myFacesAreAddedOnceCheckedAndRemoved() {
        prefs.addFace(context, face("smile"));
        assertFalse(prefs.faceExists);
        assertEquals("Added to My Faces", ShadowToast.getTextOfLatestToast());

        // "SMILE" counts as the face already added, so the image match ignores case and the list
        // stays at one.
        prefs.addFace(context, face("SMILE"));
        assertTrue(prefs.faceExists);
        assertEquals(1, prefs.getFaces(context).size());

        // checkFavourite sets faceExists from whether the image is in the list: false for frown,
        // true for smile.
        prefs.checkFavourite(context, face("frown"));
        assertFalse(prefs.faceExists);
        prefs.checkFavourite(context, face("smile"));
        assertTrue(prefs.faceExists);

        prefs.addFace(context, face("frown"));
        prefs.removeFace(context, face("smile"));
        assertEquals(1, prefs.getFaces(context).size());
        assertEquals("frown", prefs.getFaces(context).get(0).getImage());
    }

    @Test
    public void sessionIsKeptAndClearPrefsLeavesTheEmail() {
        assertFalse(prefs.isLoggedIn(context));
        prefs.setLoginStatus(context, true);
        prefs.saveUserId(context, "asha");
        // A second saveUserId replaces the first.
        prefs.saveUserId(context, "ravi");
        prefs.setEmail(context, "ravi@example.com");
        prefs.setGender(context, "male");
        assertTrue(prefs.isLoggedIn(context));
        assertEquals("ravi", prefs.getUserId(context));

        // clearPrefs drops the login flag and the user id but keeps the email and the gender.
        prefs.clearPrefs(context);
        assertFalse(prefs.isLoggedIn(context));
        assertNull(prefs.getUserId(context));
        assertEquals("ravi@example.com", prefs.getEmail(context));
        assertEquals("male", prefs.getGender(context));
    }
}
