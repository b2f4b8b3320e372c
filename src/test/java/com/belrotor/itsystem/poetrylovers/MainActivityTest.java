/*
 * Drives the app from MainActivity through Robolectric. Helpers tap list rows and star icons, open
 * a category's dialog, and follow the Favourites button to a FavoritesActivity built from the
 * intent MainActivity started. Dialogs and ad callbacks are posted to the main looper, so each
 * step that waits on them idles it first. Stars tapped in a dialog must already be stored when
 * FavoritesActivity is built, since it reads the database only in onCreate.
 */
package com.belrotor.itsystem.poetrylovers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static void idle() {
        // Runs everything already posted to the main looper, such as a shown dialog or the ad load
        // and close callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapRow(ListView list, int position) {
        // The child index is used as both the adapter position and the id, which holds only while
        // the list shows its first row at the top.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    static void tapStar(ListView list, int position) {
        // Clicks the star view itself rather than the row, so the row's own item click does not
        // run.
        list.getChildAt(position).findViewById(R.id.pIcon).performClick();
    }

    /** Opens a category's dialog from the start and returns its list of poems. */
    static ListView openCategory(MainActivity main, int category) {
        tapRow(main.listCategories, category);
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** Presses Favourites and, once its interstitial is closed, opens the favourites list. */
    static FavoritesActivity openFavourites(MainActivity main) {
        // Idling first lets any posted ad callbacks run before the started intent is read.
        main.btnFavourites.performClick();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Robolectric records a started activity without creating it, so FavoritesActivity is
        // built by hand from that intent.
        FavoritesActivity favourites = Robolectric.buildActivity(FavoritesActivity.class, next).setup().get();
        idle();
        return favourites;
    }

    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    @Test
    public void startListsTheCategoriesAndLoadsTheBanner() {
        MainActivity main = start();
        // The other tests pass indices into this order as categories: 0 is Romantic, 1 Sad, 3
        // Ghazal and 4 Mix Poetries.
        String[] titles = {"Romantic", "Sad", "Motivational", "Ghazal", "Mix Poetries"};
        assertEquals(titles.length, main.listCategories.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], main.listCategories.getItemAtPosition(i));
        }
        // A banner that has received loadAd has a plain colour background, so a ColorDrawable
        // shows that loadBanner reached it.
        assertTrue(main.findViewById(R.id.adView).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void aCategoryListsItsPoemsAndOpensTheTappedOne() {
        MainActivity main = start();
        ListView poems = openCategory(main, 3);
        assertEquals(7, poems.getCount());
        tapRow(poems, 4);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SmsDetails.class.getName(), intent.getComponent().getClassName());
        assertEquals("Ghazal", intent.getStringExtra("p_poet"));
        assertEquals(4, intent.getIntExtra("p_position", -1));
    }

    @Test
    public void aStarredPoemIsListedInFavouritesAndOpens() {
        MainActivity main = start();
        ListView poems = openCategory(main, 1);
        // Row 2 is starred twice, which toggles it back off, so only row 1 should reach the
        // favourites.
        tapStar(poems, 1);
        tapStar(poems, 2);
        tapStar(poems, 2);
        ShadowDialog.getLatestDialog().dismiss();

        FavoritesActivity favourites = openFavourites(main);
        assertEquals(1, favourites.listFavourites.getCount());
        tapRow(favourites.listFavourites, 0);
        Intent intent = shadowOf(favourites).getNextStartedActivity();
        assertEquals(SmsFavoriteActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("I wrote to you all winter\nand posted none of it.", intent.getStringExtra("favourite"));
    }

    @Test
    public void aStarInFavouritesTogglesAndShowsOneInterstitial() {
        MainActivity main = start();
        tapStar(openCategory(main, 0), 0);
        ShadowDialog.getLatestDialog().dismiss();
        FavoritesActivity favourites = openFavourites(main);
        ImageView star = (ImageView) favourites.listFavourites.getChildAt(0).findViewById(R.id.pIcon);

        star.performClick();
        // Poem id 1 is expected to be the first Romantic poem, and this click removes it from the
        // database.
        assertFalse(favourites.dataBaseHelper.getPoetryById(1));
        assertEquals(R.drawable.ic_star_border_black_24dp, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Waiting 900 ms of looper time lets the dialog shown by the first click close before the
        // second click.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(900));

        star.performClick();
        assertTrue(favourites.dataBaseHelper.getPoetryById(1));
        // The latest dialog is still the first one, now closed, which shows that the second click
        // opened no interstitial.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clearAllEmptiesTheFavourites() {
        MainActivity main = start();
        ListView poems = openCategory(main, 4);
        tapStar(poems, 0);
        tapStar(poems, 3);
        ShadowDialog.getLatestDialog().dismiss();
        FavoritesActivity favourites = openFavourites(main);

        favourites.btnClearAll.performClick();
        // Two stars give a count of 2, and a second press with nothing left reports 0 rather than
        // failing.
        assertEquals("2 favourites removed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, favourites.listFavourites.getCount());
        favourites.btnClearAll.performClick();
        assertEquals("0 favourites removed", ShadowToast.getTextOfLatestToast());
    }
}
