/*
 * Holds the helpers that the screen tests share. tapStory takes the intent that a list tap queued
 * on the application and builds ReadStoryActivity from it, so a test never names the extras
 * itself. execute and favouriteInFile each open their own connection to DATABASE and close it
 * again. Their edits and reads therefore meet the same file that the screens use.
 */
package com.daldavio.paattivaithiyam;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test starts as a first run: the app's data folder exists and holds no copied database.
 * The helpers drive the screens as a user does and read the database file behind them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FreshDatabaseTest {
    /**
     * This is the path that the app's first start copies its bundled database to. The deletion
     * before each test and the direct file helpers depend on it being exactly that path.
     */
    static final String DATABASE = "/data/data/com.daldavio.paattivaithiyam/databases/pattivaithiyam.sqlite";
    /**
     * The type list shows this prefix ahead of each type name. It ends with a space, so expected
     * rows are built as PREFIX plus the type.
     */
    static final String PREFIX = "\u0ba4\u0bc6\u0bbe\u0b95\u0bc1\u0baa\u0bcd\u0baa\u0bc1 ";

    @Before
    public void removeCopiedDatabase() {
        File database = new File(DATABASE);
        // The folder is made first so the first-start copy has somewhere to land. When there is no
        // file yet, delete returns false and changes nothing.
        database.getParentFile().mkdirs();
        database.delete();
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are cast to String, so this helper fits only adapters whose items are the
            // titles shown.
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }

    static StoryListActivity storyList(String type) {
        Intent intent = new Intent().putExtra("cat", type);
        return Robolectric.buildActivity(StoryListActivity.class, intent).setup().get();
    }

    /** Starts the story that a tap on the given row of a list screen opens. */
    static ReadStoryActivity tapStory(ListView list, int position) {
        shadowOf(list).performItemClick(position);
        // Robolectric records started activities on the application, and the next one is the
        // activity the tap queued. It must be ReadStoryActivity before it is built.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReadStoryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReadStoryActivity.class, intent).setup().get();
    }

    static int shownImage(ReadStoryActivity story) {
        // Robolectric's shadow reports which resource the drawable was created from, so tests can
        // compare it with R.drawable.on or R.drawable.off.
        return shadowOf(((ImageView) story.findViewById(R.id.favorite)).getDrawable()).getCreatedFromResId();
    }

    /** Runs one statement on the copied database file, as another program would. */
    static void execute(String sql, Object... args) {
        SQLiteDatabase database = SQLiteDatabase.openDatabase(DATABASE, null, SQLiteDatabase.OPEN_READWRITE);
        database.execSQL(sql, args);
        database.close();
    }

    /** Reads a story's favourite flag from the database file. */
    static int favouriteInFile(int id) {
        SQLiteDatabase database = SQLiteDatabase.openDatabase(DATABASE, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = database.rawQuery("select favourite from list where id = ?", new String[]{String.valueOf(id)});
        // The id must exist: with no such row, moveToFirst returns false and reading column 0
        // throws.
        cursor.moveToFirst();
        int favourite = cursor.getInt(0);
        cursor.close();
        database.close();
        return favourite;
    }
}
