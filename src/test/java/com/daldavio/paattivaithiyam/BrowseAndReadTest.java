/*
 * Drives the browse path from the type list on the launcher screen, through one type's story list,
 * to a single story. It uses the database that the first start copies into place. The base class
 * deletes that file before each test, so the first MainActivity setup is what copies it. Later
 * edits go straight into the file through execute, so the next screen built shows them.
 */
package com.daldavio.paattivaithiyam;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseAndReadTest extends FreshDatabaseTest {

    @Test
    public void startCopiesTheDatabaseOnceAndListsEachType() {
        // The file is absent before setup and present after it, so building MainActivity is the
        // step that copies it.
        assertFalse(new File(DATABASE).exists());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(new File(DATABASE).exists());
        // Each row shows PREFIX before its type, in the order Cold, Headache, Digestion.
        assertEquals(Arrays.asList(PREFIX + "Cold", PREFIX + "Headache", PREFIX + "Digestion"),
                rows((ListView) main.findViewById(R.id.list)));

        // A later run opens the file already there instead of copying the asset again.
        execute("update list set type = ? where id = ?", "Fever", 5);
        // The rebuilt screen shows Fever in third place, which a fresh copy of the asset would
        // have replaced with Digestion again.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList(PREFIX + "Cold", PREFIX + "Headache", PREFIX + "Fever"),
                rows((ListView) main.findViewById(R.id.list)));
    }

    @Test
    public void tappingACategoryListsItsStoriesOnly() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 1 is Headache, so the started intent must carry that bare type, without PREFIX,
        // under the "cat" extra.
        shadowOf((ListView) main.findViewById(R.id.list)).performItemClick(1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Headache", intent.getStringExtra("cat"));

        // Building StoryListActivity from that same intent shows only Headache's two stories, with
        // PREFIX in the title.
        StoryListActivity list = Robolectric.buildActivity(StoryListActivity.class, intent).setup().get();
        assertEquals(PREFIX + "Headache", list.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Dry ginger paste", "Coriander water"), rows((ListView) list.findViewById(R.id.cat)));
    }

    @Test
    public void aTypeWithNoStoriesListsNothing() {
        // No story has the type Fever after the update in the first test is undone by the fresh
        // copy, so the adapter exists but holds no rows.
        assertEquals(0, ((ListView) storyList("Fever").findViewById(R.id.cat)).getAdapter().getCount());
    }

    @Test
    public void tappingATitleShowsTheStoryAndItsMark() {
        ReadStoryActivity story = tapStory((ListView) storyList("Cold").findViewById(R.id.cat), 0);
        assertEquals("Ginger and honey", story.getSupportActionBar().getTitle());
        assertTrue(((TextView) story.findViewById(R.id.text)).getText().toString().startsWith("Crush a thumb of fresh ginger"));
        // Row 0 of Cold is story id 1, and its mark shows the off image.
        assertEquals(1, story.getIntent().getIntExtra("id", 0));
        assertEquals(R.drawable.off, shownImage(story));

        // The flag of id 2 is set in the file before its row is tapped, so the on image proves the
        // story screen reads the mark from the database.
        execute("update list set favourite = 1 where id = ?", 2);
        story = tapStory((ListView) storyList("Cold").findViewById(R.id.cat), 1);
        assertEquals(2, story.getIntent().getIntExtra("id", 0));
        assertEquals(R.drawable.on, shownImage(story));
    }
}
