/*
 * Exercises SmsDetails one category at a time. open builds it from the p_poet and p_position
 * extras MainActivity sends, and shownText finds the visible page by the viewRoot tag plus the
 * pager's current item. pinch builds two-pointer touch events whose horizontal spread is given in
 * pixels, and assertPinchZooms is also used by the favourite screen's tests. installShareApp
 * registers a text/plain ACTION_SEND receiver and turns on activity checks, so starting an intent
 * that nothing resolves fails and the missing-app toasts can be tested.
 */
package com.belrotor.itsystem.poetrylovers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsDetailsTest {

    /**
     * The first four Sad poems in pager order, indexed by position.
     */
    static final String[] SAD = {
            "the chair by the window\nstill faces the road you took.",
            "i wrote to you all winter\nand posted none of it.",
            "some goodbyes are quiet;\nthe door just stops opening.",
            "your coat is gone from the hook,\nthe hook stays."};

    static SmsDetails open(String category, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsDetails.class)
                .putExtra("p_poet", category).putExtra("p_position", position);
        SmsDetails activity = Robolectric.buildActivity(SmsDetails.class, intent).setup().get();
        // Idling runs posted work, such as the pager's layout, before the test reads any views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static TextView shownText(SmsDetails activity) {
        // Pages are found by tag rather than by child index, since a pager also keeps neighbouring
        // pages as children.
        View page = activity.viewPager.findViewWithTag("viewRoot" + activity.viewPager.getCurrentItem());
        return page.findViewById(R.id.abcd);
    }

    /** Two fingers on one line, spread apart by the given distance. */
    static MotionEvent pinch(int action, float spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Both pointers share one y, at x 10 and 10 + spread, so their distance equals spread:
            // 100 gives 10 and 110.
            coords[i].x = 10 + i * spread;
            coords[i].y = 10;
        }
        // A two-pointer event with both precisions set to 1 and meta state, buttons, device, edge
        // flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static void assertPinchZooms(TextView text) {
        text.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN, 100));
        text.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 300));
        // 200 px further apart doubles the ratio 1.0: 2.0 + 25 sp.
        assertEquals(27f, text.getTextSize(), 0.01f);
        // The second gesture begins where the first ended, at 300 px, and spreads to 5000 px,
        // which checks the size reached on a far wider spread.
        text.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN, 300));
        text.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 5000));
        assertEquals(1024f + 25, text.getTextSize(), 0.01f);
    }

    @Test
    public void opensTheCategoryAtThePassedPositionAndSteps() {
        SmsDetails activity = open("Sad", 2);
        assertEquals("Sad", activity.getSupportActionBar().getTitle());
        assertEquals(SAD[2], shownText(activity).getText().toString());

        // The outgoing page is captured before Next so the test can check that an animation was
        // set on it.
        View left = activity.viewPager.findViewWithTag("viewRoot2");
        activity.btnNext.performClick();
        assertEquals(SAD[3], shownText(activity).getText().toString());
        assertNotNull(left.getAnimation());
        // Sad's last poem is at position 6, so Next stays visible at 3.
        assertEquals(View.VISIBLE, activity.btnNext.getVisibility());

        // Two presses step back from 3 to 1, and the third reaches 0, where Previous is hidden.
        activity.btnPrevious.performClick();
        activity.btnPrevious.performClick();
        assertEquals(SAD[1], shownText(activity).getText().toString());
        assertEquals(View.VISIBLE, activity.btnPrevious.getVisibility());
        activity.btnPrevious.performClick();
        assertEquals(SAD[0], shownText(activity).getText().toString());
        assertEquals(View.GONE, activity.btnPrevious.getVisibility());
    }

    @Test
    public void hidesTheButtonsThatCannotMoveWhenOpened() {
        assertEquals(View.GONE, open("Romantic", 0).btnPrevious.getVisibility());
        // Position 6 is the last of Mix Poetries, so only Next is hidden.
        SmsDetails last = open("Mix Poetries", 6);
        assertEquals(View.GONE, last.btnNext.getVisibility());
        assertEquals(View.VISIBLE, last.btnPrevious.getVisibility());
    }

    @Test
    public void nextHidesItselfOnReachingTheLastPoem() {
        // Next from 5 lands on 6, Sad's last poem.
        SmsDetails activity = open("Sad", 5);
        activity.btnNext.performClick();
        assertEquals("even the clock\nwalks slower since you left.", shownText(activity).getText().toString());
        assertEquals(View.GONE, activity.btnNext.getVisibility());
        assertEquals(View.VISIBLE, activity.btnPrevious.getVisibility());
    }

    @Test
    public void showsAnInterstitialOnlyWhenNextIsPressedOnTheSixthPoem() {
        // From position 4 the first Next lands on 5 without a dialog, and Next pressed on 5, the
        // sixth poem, is the press that shows one.
        SmsDetails activity = open("Ghazal", 4);
        activity.btnNext.performClick();
        assertNull(ShadowDialog.getLatestDialog());

        activity.btnNext.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Within 900 ms of main-looper time the progress dialog has been dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(900));
        assertFalse(progress.isShowing());
    }

    @Test
    public void swipingMovesToAPoemWhoseTextPinchZooms() {
        SmsDetails activity = open("Sad", 0);
        // Moving the pager directly, as a swipe would, and idling so the new page is laid out.
        activity.viewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SAD[3], shownText(activity).getText().toString());
        assertPinchZooms(shownText(activity));
    }

    @Test
    public void copiesTheShownPoem() {
        SmsDetails activity = open("Sad", 1);
        activity.btnCopy.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds exactly the text of the poem shown, position 1 here.
        assertEquals(SAD[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("copied to clipboard successfully!", ShadowToast.getTextOfLatestToast());
    }

    /** Installs an app that takes shared text, and makes starting a missing one fail. */
    static void installShareApp(String packageName) throws Exception {
        ComponentName app = new ComponentName(packageName, packageName + ".Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        // Registers the activity and its filter, then makes startActivity throw for intents
        // nothing resolves, which the screens turn into a toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void sharesToAnInstalledApp() throws Exception {
        installShareApp("com.whatsapp");
        SmsDetails activity = open("Sad", 2);
        activity.btnwhatsapp.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The share intent names the installed package and carries the poem as EXTRA_TEXT.
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(SAD[2], sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tellsWhenTheShareAppIsMissing() {
        // No share app is registered, so with checks on the Messenger intent cannot resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SmsDetails activity = open("Sad", 2);
        activity.btnMessenger.performClick();
        assertEquals("Messenger have not been installed.", ShadowToast.getTextOfLatestToast());
        // Nothing is recorded as started once the start fails.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sendsTheShownPoemBySms() {
        SmsDetails activity = open("Sad", 3);
        // The SMS button shows only below API 23; the tests run on 35.
        assertEquals(View.GONE, activity.btnMessage.getVisibility());
        // A hidden button still runs its listener on performClick, so the SMS path can be tested
        // here.
        activity.btnMessage.performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals(SAD[3], sms.getStringExtra("sms_body"));

        // With checks on and no SMS handler registered, the same press now gets the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.btnMessage.performClick();
        assertEquals("Messaging app has not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upLeavesTheScreen() {
        SmsDetails activity = open("Sad", 0);
        // Up returns true and finishes the activity.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }
}
