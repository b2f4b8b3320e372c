/*
 * Checks SmsFavoriteActivity, which gets its poem only from the favourite extra and offers the
 * same copy, share, SMS and Up actions as SmsDetails. It reuses SmsDetailsTest's pinch check and
 * share-app installer. Its toast wording differs from the category screen's, and these tests pin
 * that wording.
 */
package com.belrotor.itsystem.poetrylovers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsFavoriteActivityTest {

    static final String POEM = "Old friends are maps\nto the people we were.";

    static SmsFavoriteActivity open() {
        // The key must match the one FavoritesActivity puts on the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsFavoriteActivity.class)
                .putExtra("favourite", POEM);
        return Robolectric.buildActivity(SmsFavoriteActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheFavouriteWhoseTextPinchZooms() {
        SmsFavoriteActivity activity = open();
        assertEquals("Favourite Sms", activity.getSupportActionBar().getTitle());
        assertEquals(POEM, activity.favtext.getText().toString());
        SmsDetailsTest.assertPinchZooms(activity.favtext);
    }

    @Test
    public void copiesTheFavourite() {
        SmsFavoriteActivity activity = open();
        activity.btnCopy.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(POEM, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("text copied to clipboard!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesToMessengerOrTellsItIsMissing() throws Exception {
        // Only Messenger's package is installed, so the Messenger share resolves while the
        // WhatsApp one fails with a toast.
        SmsDetailsTest.installShareApp("com.facebook.orca");
        SmsFavoriteActivity activity = open();
        activity.btnMessenger.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.facebook.orca", sent.getPackage());
        assertEquals(POEM, sent.getStringExtra(Intent.EXTRA_TEXT));

        activity.btnwhatsapp.performClick();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsTheFavouriteBySms() {
        SmsFavoriteActivity activity = open();
        // The button is hidden on the API level the tests run on, yet performClick still sends the
        // intent.
        assertEquals(View.GONE, activity.btnMessage.getVisibility());
        activity.btnMessage.performClick();
        assertEquals(POEM, shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));

        // With no messaging app, a toast says so instead of a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.btnMessage.performClick();
        assertEquals("Messaging app has not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upLeavesTheScreen() {
        SmsFavoriteActivity activity = open();
        // Up returns true and finishes the activity.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }
}
