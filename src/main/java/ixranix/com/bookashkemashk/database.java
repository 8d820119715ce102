/*
 * Wraps SQLiteOpenHelper at schema version 1: the first handle request runs the bundled SQL
 * script, and every query then goes through the handle that open() or writable() stores in mydb,
 * so one of them must be called first. Cell readers close their own cursor, while get_poem and
 * get_poem_fav hand theirs to the caller.
 */
package ixranix.com.bookashkemashk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The app's SQLite database, created on first use from the statements in assets/bookashkemashk.sql.
 * Table "version" holds one row: 3 price, 4 activation code, 5 "1" when activated, 6 mobile,
 * 7 app name, 8 app id, 9 token. Table "app_contents": 0 id, 1 title, 2 text, 4 poet, 9 sabk,
 * 10 state ("8" locked). Table "fav" keeps the ids of the favourite poems.
 */
public class database extends SQLiteOpenHelper {
    private static final String DB_NAME = "bookashkemashk.db";
    private final Context mycontext;
    private SQLiteDatabase mydb;

    public database(Context context) {
        super(context, DB_NAME, null, 1);
        mycontext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each non-blank line must be one whole statement, since execSQL runs one statement per
        // call.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(mycontext.getAssets().open("bookashkemashk.sql"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    db.execSQL(line);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Creates the database from the data file when it does not exist yet.
    public void useable() {
        // The handle is not kept, so queries still need open() or writable() afterwards.
        getWritableDatabase();
    }

    public void open() {
        mydb = getWritableDatabase();
    }

    public void writable() {
        open();
    }

    public String namayesh(int row, int column, String table) {
        // row is a zero-based position in an unordered SELECT *, which suits the one-row version
        // table; a row past the end makes getString throw.
        return read(mydb.rawQuery("SELECT * FROM " + table, null), row, column);
    }

    public String namayesh_by_id(String id, int column, String table) {
        return read(mydb.rawQuery("SELECT * FROM " + table + " WHERE id = ?", new String[]{id}), 0, column);
    }

    private static String read(Cursor cursor, int row, int column) {
        cursor.moveToPosition(row);
        // A NULL cell comes back as null.
        String value = cursor.getString(column);
        cursor.close();
        return value;
    }

    /**
     * After the version row is set, every poem in state "8" moves to "1", so poem 4 reads state 1
     * afterwards; poems already open are untouched.
     */
    public void activate_contents(String key, String mobile) {
        ContentValues version = new ContentValues();
        version.put("act_code", key);
        version.put("is_active", "1");
        version.put("mobile", mobile);
        mydb.update("version", version, null, null);
        ContentValues contents = new ContentValues();
        contents.put("state", "1");
        mydb.update("app_contents", contents, "state = ?", new String[]{"8"});
    }

    /**
     * Leaves is_active and the poem states alone, so storing a token unlocks nothing.
     */
    public void write_token(String token, String mobile) {
        ContentValues version = new ContentValues();
        version.put("token", token);
        version.put("mobile", mobile);
        mydb.update("version", version, null, null);
    }

    public Cursor get_poem() {
        return mydb.rawQuery("SELECT * FROM app_contents ORDER BY id", null);
    }

    // Columns: 0 id, 1 title, 2 sabk, 3 state.
    public Cursor get_poem_fav() {
        // Rows come in the order the favourites were added; the inner join drops favourites with
        // no matching poem.
        return mydb.rawQuery("SELECT a.id, a.title, a.sabk, a.state FROM fav f JOIN app_contents a ON a.id = f.content_id ORDER BY f.id", null);
    }

    public boolean check_fav_content(String id) {
        Cursor cursor = mydb.rawQuery("SELECT id FROM fav WHERE content_id = ?", new String[]{id});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    public long add_fav(String id) {
        ContentValues fav = new ContentValues();
        fav.put("content_id", id);
        // Returns the new row id, or -1 on failure; an id already present is inserted again.
        return mydb.insert("fav", null, fav);
    }

    public int del_fav(String id) {
        // Returns the number of rows removed: 1 after one add, 0 when the id was not a favourite.
        return mydb.delete("fav", "content_id = ?", new String[]{id});
    }
}
