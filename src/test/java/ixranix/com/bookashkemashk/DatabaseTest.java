/*
 * Calls the database helper directly against the bundled script's data: favourites round-trip,
 * single-cell reads by id and by row, and how storing a token differs from activating.
 */
package ixranix.com.bookashkemashk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database rules that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * useable() runs creation if needed, and open() stores the handle that every query method
     * uses.
     */
    static database open() {
        database db = new database(RuntimeEnvironment.getApplication());
        db.useable();
        db.open();
        return db;
    }

    @Test
    public void favouritesAddCheckListAndRemove() {
        database db = open();
        assertFalse(db.check_fav_content("2"));
        // insert gives a positive row id on success.
        assertTrue(db.add_fav("2") > 0);
        assertTrue(db.check_fav_content("2"));
        Cursor favourites = db.get_poem_fav();
        assertEquals(1, favourites.getCount());
        favourites.moveToFirst();
        assertEquals("2", favourites.getString(0));
        assertEquals("نوای دل", favourites.getString(1));
        assertEquals("sabk/del_02.mp3", favourites.getString(2));
        assertEquals("1", favourites.getString(3));
        // Removal by content id reports the rows affected, so a second delete gives 0.
        assertEquals(1, db.del_fav("2"));
        assertEquals(0, db.del_fav("2"));
        assertFalse(db.check_fav_content("2"));
    }

    @Test
    public void readsByIdAndByRowWithoutOpen() {
        database db = open();
        assertEquals("کاروان", db.namayesh_by_id("4", 1, "app_contents"));
        // Poem 4 is the locked poem, with state 8 in column 10.
        assertEquals("8", db.namayesh_by_id("4", 10, "app_contents"));
        // Poem 3's sabk is an empty string, which the screens treat as no sabk.
        assertEquals("", db.namayesh_by_id("3", 9, "app_contents"));
        // About_book reads right after writable(), without open().
        database writable = new database(RuntimeEnvironment.getApplication());
        // writable() only calls open(), so reads work right after it; column 3 is the price and
        // column 8 the app id.
        writable.writable();
        assertEquals("50000", writable.namayesh(0, 3, "version"));
        assertEquals("27", writable.namayesh(0, 8, "version"));
    }

    @Test
    public void writeTokenKeepsTokenAndMobileOnly() {
        database db = open();
        db.write_token("x7Kp2Q", "09121234567");
        assertEquals("x7Kp2Q", db.namayesh(0, 9, "version"));
        assertEquals("09121234567", db.namayesh(0, 6, "version"));
        // Storing a token leaves the copy inactive and poem 4 locked.
        assertEquals("0", db.namayesh(0, 5, "version"));
        assertEquals("8", db.namayesh_by_id("4", 10, "app_contents"));
    }

    @Test
    public void activateContentsMarksTheCopyAndOpensLockedPoems() {
        database db = open();
        db.activate_contents("4711", "09121234567");
        assertEquals("4711", db.namayesh(0, 4, "version"));
        assertEquals("1", db.namayesh(0, 5, "version"));
        assertEquals("09121234567", db.namayesh(0, 6, "version"));
        Cursor poems = db.get_poem();
        // Every poem, locked or not, must read state 1 afterwards.
        while (poems.moveToNext()) {
            assertEquals("1", poems.getString(10));
        }
    }
}
