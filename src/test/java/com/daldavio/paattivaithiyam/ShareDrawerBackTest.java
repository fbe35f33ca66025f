/*
 * Checks the drawer items, the two share actions, and how back and up leave each screen. pick
 * opens the drawer without animation, fires a menu item, and settles the closing animation. It
 * then asserts that the drawer is shut and returns the intent that the item started. Share intents
 * are compared with the fixed APP_TEXT and STORE strings. The story's share is unwrapped from the
 * chooser intent that carries it.
 */
package com.daldavio.paattivaithiyam;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareDrawerBackTest extends FreshDatabaseTest {
    /**
     * This must equal the app's share text character for character, including its spelling and its
     * trailing space, because assertEquals compares the whole string.
     */
    static final String APP_TEXT = "Very usefull app பாட்டி வைத்தியம் for all your medical needs kinly have a try https://play.google.com/store/apps/details?id=com.daldavio.paattivaithiyam ";
    /**
     * The Play Store base is shared by the developer link, the details link and the end of the
     * story's share text.
     */
    static final String STORE = "https://play.google.com/store/apps/";

    /** Runs the drawer's animation to its end: nothing draws under Robolectric to run it. */
    static boolean openAfterSettling(DrawerLayout drawer) {
        // Moving the main looper clock on by one second makes the drawer's settle time pass.
        // computeScroll then lets DrawerLayout step its drag helper to the end position, and the
        // last idle runs whatever that posts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    /** Picks a drawer item with the drawer open, checks that it closes, and returns what it started. */
    static Intent pick(MainActivity main, int item) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer at once, with no animation to wait for, before the item
        // fires.
        drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Every item must close the drawer, whatever it starts.
        assertFalse(openAfterSettling(drawer));
        return shadowOf(main).getNextStartedActivity();
    }

    static void assertSharesTheApp(Intent share) {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(APP_TEXT, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void drawerItemsStartTheirScreensAndCloseTheDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // nav_camera starts MainActivity again, and nav_fav starts the favourites screen.
        assertEquals(MainActivity.class.getName(), pick(main, R.id.nav_camera).getComponent().getClassName());
        assertEquals(FavouriteListActivity.class.getName(), pick(main, R.id.nav_fav).getComponent().getClassName());

        Intent developer = pick(main, R.id.nav_gallery);
        // nav_gallery opens the developer page and nav_slideshow opens this app's details page,
        // both as ACTION_VIEW on a store link.
        assertEquals(Intent.ACTION_VIEW, developer.getAction());
        assertEquals(Uri.parse(STORE + "developer?id=Example+Apps"), developer.getData());
        Intent details = pick(main, R.id.nav_slideshow);
        assertEquals(Intent.ACTION_VIEW, details.getAction());
        assertEquals(Uri.parse(STORE + "details?id=com.daldavio.paattivaithiyam"), details.getData());

        assertSharesTheApp(pick(main, R.id.nav_share));
    }

    @Test
    public void menusShareTheAppAndTheStory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's share menu sends the app text directly with no chooser. The story's
        // share below goes through ACTION_CHOOSER instead.
        shadowOf(main).clickMenuItem(R.id.share);
        assertSharesTheApp(shadowOf(main).getNextStartedActivity());

        ReadStoryActivity story = tapStory((ListView) storyList("Digestion").findViewById(R.id.cat), 0);
        shadowOf(story).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(story).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real send intent rides inside the chooser under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Cumin water", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Row 0 of Digestion is Cumin water. Its text starts with the story and ends with the
        // details link, and the message argument prints the text if the check fails.
        assertTrue(text, text.startsWith("Boil a spoon of cumin seeds") && text.endsWith(STORE + "details?id=com.daldavio.paattivaithiyam"));
    }

    @Test
    public void backClosesTheDrawerFirstAndUpGoesBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The first back press only closes the drawer and leaves the activity running. The second
        // one finishes it.
        main.onBackPressed();
        assertFalse(openAfterSettling(drawer));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        Activity list = storyList("Cold");
        // android.R.id.home is the action bar's up button, and both list screens finish when it is
        // clicked.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
        // FavouriteListActivity is built here with no intent extras at all and still handles up.
        Activity favourites = Robolectric.buildActivity(FavouriteListActivity.class).setup().get();
        shadowOf(favourites).clickMenuItem(android.R.id.home);
        assertTrue(favourites.isFinishing());

        ReadStoryActivity story = tapStory((ListView) storyList("Cold").findViewById(R.id.cat), 1);
        // Back on a story screen finishes it.
        story.onBackPressed();
        assertTrue(story.isFinishing());
    }
}
