/*
 * Checks the favourite mark both ways. Tapping it on a story writes 1 or 0 to the file, swaps the
 * image and shows a toast. The drawer's favourites screen lists only the rows whose flag is 1. A
 * return to a list screen is played by driving its controller through pause, stop, restart and
 * resume. The number of SQLiteDatabase objects still open is read before and after the taps, to
 * check that the taps do not leave connections behind.
 */
package com.daldavio.paattivaithiyam;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.NavigationView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavouritesTest extends FreshDatabaseTest {

    @Test
    public void tappingTheMarkWritesAndShowsIt() {
        ActivityController<StoryListActivity> list =
                Robolectric.buildActivity(StoryListActivity.class, new Intent().putExtra("cat", "Headache")).setup();
        ReadStoryActivity story = tapStory((ListView) list.get().findViewById(R.id.cat), 1);
        // The count is taken once the story is already open, so only connections left open by the
        // two taps could raise it.
        int open = openDatabases();

        story.findViewById(R.id.favorite).performClick();
        // Row 1 of Headache is story id 4, and the tap sets its flag in the file to 1.
        assertEquals(1, favouriteInFile(4));
        assertEquals(R.drawable.on, shownImage(story));
        assertEquals("Favourite Added", ShadowToast.getTextOfLatestToast());

        // Back on the list, the same story opens with the mark it was given.
        list.pause().stop().restart().resume();
        // After the list goes through the return lifecycle, the reopened story shows the on image
        // because the file now holds 1 for id 4.
        story = tapStory((ListView) list.get().findViewById(R.id.cat), 1);
        assertEquals(R.drawable.on, shownImage(story));
        story.findViewById(R.id.favorite).performClick();
        // The second tap clears the flag back to 0, shows the off image and shows the removal
        // toast.
        assertEquals(0, favouriteInFile(4));
        assertEquals(R.drawable.off, shownImage(story));
        assertEquals("Favourite Removed", ShadowToast.getTextOfLatestToast());
        // Each tap closes the database that it wrote to.
        assertTrue(openDatabases() <= open);
    }

    @Test
    public void theDrawerOpensTheMarkedStoriesOnly() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_fav, 0);
        // Picking nav_fav must start FavouriteListActivity, and when it is built from the fresh
        // copy it lists nothing.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FavouriteListActivity.class.getName(), intent.getComponent().getClassName());
        FavouriteListActivity favourites = Robolectric.buildActivity(FavouriteListActivity.class, intent).setup().get();
        assertEquals(Collections.emptyList(), rows((ListView) favourites.findViewById(R.id.cat)));

        // Ids 3 and 5 are marked in the file, and a new screen is built from the same intent, so
        // it shows the two titles, Dry ginger paste and Cumin water.
        execute("update list set favourite = 1 where id in (?, ?)", 3, 5);
        ActivityController<FavouriteListActivity> controller = Robolectric.buildActivity(FavouriteListActivity.class, intent).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.cat);
        assertEquals(Arrays.asList("Dry ginger paste", "Cumin water"), rows(list));

        ReadStoryActivity story = tapStory(list, 1);
        // The ad request that failed meanwhile opens the story no second time.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Cumin water", story.getSupportActionBar().getTitle());
        assertEquals(5, story.getIntent().getIntExtra("id", 0));
        // A story opened from the favourites screen also carries its flag, as the fvt extra, which
        // is 1 here.
        assertEquals(1, story.getIntent().getIntExtra("fvt", 0));
        assertEquals(R.drawable.on, shownImage(story));

        // A story unmarked there is gone from the list on return.
        story.findViewById(R.id.favorite).performClick();
        // Unmarking id 5 and then returning to the list drops it, which leaves only id 3.
        controller.pause().stop().restart().resume();
        assertEquals(Collections.singletonList("Dry ginger paste"), rows(list));
    }

    /**
     * Calls SQLiteDatabase's private static getActiveDatabases through reflection, because it is
     * not public API. Its size counts the databases in this process that have not been closed yet.
     */
    private static int openDatabases() {
        List<SQLiteDatabase> active = ReflectionHelpers.callStaticMethod(SQLiteDatabase.class, "getActiveDatabases");
        return active.size();
    }
}
