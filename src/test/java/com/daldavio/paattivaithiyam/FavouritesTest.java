package com.daldavio.paattivaithiyam;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FavouritesTest extends FreshDatabaseTest {

    @Test
    public void tappingTheMarkWritesAndShowsIt() {
        ReadStoryActivity story = tapStory((ListView) storyList("Headache").findViewById(R.id.cat), 1);

        story.findViewById(R.id.favorite).performClick();
        assertEquals(1, favouriteInFile(4));
        assertEquals(R.drawable.on, shownImage(story));
        assertEquals("Favourite Added", ShadowToast.getTextOfLatestToast());

        story.findViewById(R.id.favorite).performClick();
        assertEquals(0, favouriteInFile(4));
        assertEquals(R.drawable.off, shownImage(story));
        assertEquals("Favourite Removed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDrawerOpensTheMarkedStoriesOnly() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_fav, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FavouriteListActivity.class.getName(), intent.getComponent().getClassName());
        FavouriteListActivity favourites = Robolectric.buildActivity(FavouriteListActivity.class, intent).setup().get();
        assertEquals(Collections.emptyList(), rows((ListView) favourites.findViewById(R.id.cat)));

        execute("update list set favourite = 1 where id in (?, ?)", 3, 5);
        favourites = Robolectric.buildActivity(FavouriteListActivity.class, intent).setup().get();
        ListView list = (ListView) favourites.findViewById(R.id.cat);
        assertEquals(Arrays.asList("Dry ginger paste", "Cumin water"), rows(list));

        ReadStoryActivity story = tapStory(list, 1);
        assertEquals("Cumin water", story.getSupportActionBar().getTitle());
        assertEquals(5, story.getIntent().getIntExtra("id", 0));
        assertEquals(1, story.getIntent().getIntExtra("fvt", 0));
        assertEquals(R.drawable.on, shownImage(story));
    }
}
