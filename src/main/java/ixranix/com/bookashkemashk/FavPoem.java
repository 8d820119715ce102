/*
 * Lists the favourite poems. onCreate takes the cursor from get_poem_fav(), and viewdata() copies
 * each row into four parallel lists: title, style, id and state. The cursor and the database are
 * closed right after that copy. A tap uses the list position to index those lists and opens
 * ShowPoem or ShowRawPoem with that row's values as extras. The four lists must stay equal in
 * length and in cursor order, because the ListView position is used directly as their index.
 */
package ixranix.com.bookashkemashk;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class FavPoem extends AppCompatActivity {
    /**
     * Parallel lists: index i in each one describes the same cursor row, and listItem holds the
     * titles shown on screen.
     */
    ArrayList<String> listItem,list_Sabk,list_ID,list_state;
    private String sabk,state;
    ArrayAdapter adapter;
    ListView listView;
    private Intent intent;
    public Cursor poem_cu;
    database db ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_content);
        listItem = new ArrayList<>();
        list_Sabk = new ArrayList<>();
        list_ID = new ArrayList<>();
        list_state=new ArrayList<>();
        listView = (ListView) findViewById(R.id.listView_poem_fav);
        db = new database(this);
        db.useable();
        db.open();
        poem_cu = db.get_poem_fav();
        viewdata();
        // The cursor is closed once viewdata has copied it, so taps later rely only on the lists.
        poem_cu.close();
        db.close();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = listView.getItemAtPosition(position);
                String id1 = list_ID.get(position);
                String sabk = list_Sabk.get(position);
                String state=list_state.get(position);
                // entries with a style text open in ShowPoem, the rest in ShowRawPoem
                if(sabk != null && sabk.length() > 4)
                {
                    Intent intent = new Intent(FavPoem.this, ShowPoem.class);
                    // DisplayID carries the visible title text of the tapped row.
                    intent.putExtra("DisplayID", item.toString());
                    intent.putExtra("Pos", position);
                    intent.putExtra("sabk", sabk);
                    intent.putExtra("article_id", id1);
                    intent.putExtra("state",state);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(FavPoem.this, ShowRawPoem.class);
                    intent.putExtra("DisplayID", item.toString());
                    intent.putExtra("Pos", position);
                    intent.putExtra("article_id", id1);
                    intent.putExtra("state",state);
                    startActivity(intent);
                }
            }
        });
    }

    private void viewdata() {
        // An empty result shows a toast and sets no adapter, so the list stays blank and no tap
        // can occur.
        if (poem_cu.getCount() == 0) {
            Toast.makeText(this, "هیچ مطلبی برای نمایش وجود ندارد", Toast.LENGTH_LONG).show();
        } else {
            while (poem_cu.moveToNext()) {
                // Cursor columns are read as 0 = id, 1 = title, 2 = style, 3 = state.
                listItem.add(poem_cu.getString(1));
                sabk = poem_cu.getString(2);
                list_Sabk.add(sabk);
                list_ID.add(poem_cu.getString(0));
                list_state.add(poem_cu.getString(3));
            }
            adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, listItem);
            listView.setAdapter(adapter);
        }
    }
}
