/*
 * Shows every poem row from the local database in a scrolling list. onCreate sets up a
 * LinearLayoutManager and a PoemsAdapter over the shared poems list, opens the database, keeps one
 * cursor from get_poem, and then calls setData. setData copies rows from that cursor into poems
 * and into four parallel string lists. A scroll listener calls setData again when the user nears
 * the end of the list. One MediaPlayer is created here and handed to the adapter; the lifecycle
 * methods pause, stop and release it, and the cursor and database stay open until onDestroy.
 */
package ixranix.com.bookashkemashk;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import ixranix.com.bookashkemashk.Adapter.PoemsAdapter;
import ixranix.com.bookashkemashk.Model.Poems;

import java.util.ArrayList;
import java.util.List;

public class RecyclerPoem extends AppCompatActivity {

    /**
     * Filled in step with poems: each cursor row appends one entry to each of these lists, so
     * index i in any of them belongs to the same row as poems.get(i).
     */
    public ArrayList<String> listItem1, list_ID1, list_state1, list_Sabk1;

    /**
     * Opened once in onCreate and read only forward by setData, so a row that has been read is not
     * returned again by a later call.
     */
    private Cursor poem_cursor;
    private List<Poems> poems = new ArrayList<>();
    private RecyclerView recyclerView;
    private PoemsAdapter adapter;
    private MediaPlayer mediaPlayer;
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisibleItem;
    String temp_title, temp_state, temp_sabk, temp_id, temp_poet;
    database db;
    LinearLayoutManager layoutManager;

    /**
     * isScroll and previousTotal work as a latch. A scroll that sees more items than previousTotal
     * records the new count and sets isScroll to false, which arms the near-end check. A load sets
     * isScroll back to true.
     */
    boolean isScroll = true;
    private int previousTotal = 0;
    private int viewThreshold = 10;
    private int pageNumber = 1;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_poem);

        listItem1 = new ArrayList<>();

        list_Sabk1 = new ArrayList<>();

        list_ID1 = new ArrayList<>();

        list_state1 = new ArrayList<>();
        mediaPlayer = new MediaPlayer();
        layoutManager = new LinearLayoutManager(RecyclerPoem.this);
        recyclerView = (RecyclerView) findViewById(R.id.poem_recycler);
        adapter = new PoemsAdapter(poems, this, mediaPlayer);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        db = new database(getApplicationContext());
        db.useable();
        db.open();
        poem_cursor = db.get_poem();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Runs only when the item count has grown since it was last recorded; until it
                // grows again, this branch is skipped.
                if (isScroll && totalItemCount > previousTotal) {
                    isScroll = false;
                    previousTotal = totalItemCount;
                }
                // Near-end test. With 50 items, 8 on screen and the first visible at 33, 50 - 8 =
                // 42 <= 33 + 10 = 43, so setData runs. With the first visible at 30, 42 <= 40 is
                // false, so nothing loads.
                if (!isScroll && (totalItemCount - visibleItemCount) <= (pastVisibleItem + viewThreshold)) {
                    pageNumber++;
                    isScroll = true;
                    setData();
                }
            }
        });
        // Initial fill. The listener fires only on scrolls, so without this call the list would
        // start empty.
        setData();
    }

    private void setData() {
        // An empty cursor only shows a toast; the adapter is not notified and no list changes.
        if (poem_cursor.getCount() == 0) {
            Toast.makeText(RecyclerPoem.this, "No data to show", Toast.LENGTH_SHORT).show();
        } else {
            // Reads from the cursor's current position to its end. The first call therefore takes
            // every row, and later calls from the scroll listener find no row left and only notify
            // the adapter.
            while (poem_cursor.moveToNext()) {
                // Column indexes used are 0 for the id, 1 for the title, 4 for the poet, 9 for the
                // sabk and 10 for the state. Poems receives them in title, sabk, poet, id, state
                // order.
                temp_title = poem_cursor.getString(1);
                temp_state = poem_cursor.getString(10);
                 temp_sabk = poem_cursor.getString(9);
                temp_id = poem_cursor.getString(0);
                temp_poet = poem_cursor.getString(4);
                poems.add(new Poems(temp_title, temp_sabk, temp_poet, temp_id, temp_state));
                listItem1.add(temp_title);

                list_state1.add(temp_state);

                list_Sabk1.add(temp_sabk);

                list_ID1.add(temp_id);

            }
            // Notified once after the whole batch, so the list redraws once instead of once per
            // row.
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // recreate destroys and rebuilds the activity. onDestroy therefore releases this player
        // and closes the cursor and database, and onCreate then opens fresh ones and reloads the
        // list.
        recreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // The cursor is closed before the database it was read from.
        poem_cursor.close();
        db.close();

    }


    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }


}
