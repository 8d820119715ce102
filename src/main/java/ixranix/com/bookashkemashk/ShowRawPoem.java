/*
 * Shows one stored poem picked by id, reading its fields from the app_contents table through the
 * database helper and joining them into one scrolling text. The same text is used by the share
 * button. The helper is set up with useable() and open() in onCreate and closed at its end. Each
 * favourite click replaces the db field with a new writable connection and closes that connection
 * after the toggle, and the heart icon changes only when the add or delete succeeds.
 */
package ixranix.com.bookashkemashk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ShowRawPoem extends AppCompatActivity {
    private static final int MY_PERMISSION = 1;
    ImageView favourite_btn;
    ImageView img_download_sabk;
    ImageView img_play;
    ImageView share_btn;
    public TextView txt_title;
    public TextView body;
    public int pos;
    private database db;
    private String article_id;
    private String sabk;
    private String state;
    private String new_body;
    private String sabk_url;
    private Boolean isplay=false;
    Handler handler;
    Runnable runnable;

    private long downloadId;
    private int random;
    private int min=100;
    private int max=10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_raw_poem);


        favourite_btn = (ImageView) findViewById(R.id.img_heart_btn_raw);
        body = (TextView) findViewById(R.id.txt_body_raw);
        share_btn=(ImageView)findViewById(R.id.img_share_btn_raw);


        // Expects the launching intent to carry extras. article_id selects the row for every
        // database lookup below.
        Bundle b = getIntent().getExtras();
        pos = b.getInt("Pos");
        article_id = b.getString("article_id");
        state = b.getString("state");

         db = new database(this);
        db.useable();
        db.open();
        // The column index passed to namayesh_by_id selects which field of the row comes back.
        // Going by their use here, index 4 is the poet, 1 the title and 2 the body.
        String poet = db.namayesh_by_id(article_id, 4, "app_contents");
        String title = db.namayesh_by_id(article_id, 1, "app_contents");
        String text = db.namayesh_by_id(article_id, 2, "app_contents");
        // The poet line is appended only when the poet value is longer than four characters, so a
        // three-character value is left out.
        if(poet.length()>4){
            text = text+ System.getProperty("line.separator")+"شاعر: "+poet;

        }
        // Turns each literal backslash-n pair in the stored text into a real line separator. The
        // poet line added above already uses real separators.
        text = text.replace("\\n", System.getProperty("line.separator"));
        // The result is kept in a field because the share handler reuses it. It reads as the
        // title, a line of asterisks, then the text.
        new_body=title+System.getProperty("line.separator")+"********"+System.getProperty("line.separator")+text;
        body.setText(new_body);
        // Lets the TextView scroll its own content without an enclosing ScrollView.
        body.setMovementMethod(new ScrollingMovementMethod());

        //Load the sabk

        sabk=db.namayesh_by_id(article_id,9,"app_contents");



        // add link for share
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                String txt_not_html=new_body+System.getProperty("line.separator")+" منبع: سایت نمونه  "+System.getProperty("line.separator")+" www.poemsite.example ";
                share.putExtra(Intent.EXTRA_SUBJECT, "ارسال مطلب به دیگران ");
                share.putExtra(Intent.EXTRA_TEXT,txt_not_html);
                startActivity(Intent.createChooser(share, "اشتراک گذاری"));
            }
        });


        // The initial icon is chosen while the onCreate connection is still open.
        if (db.check_fav_content(article_id)) {
            favourite_btn.setImageResource(R.drawable.heart_red);
        } else {
            favourite_btn.setImageResource(R.drawable.icon_heart_outline);
        }

        // add and delete favourite
        favourite_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new connection on each click because the one from onCreate has been
                // closed by then.
                db = new database(ShowRawPoem.this);
                db.writable();
                db.open();
                if (!db.check_fav_content(article_id)) {
                    long result = db.add_fav(article_id);
                    // The icon and the toast change only when the helper returns a positive
                    // result, so a failed insert leaves the screen as it was.
                    if (result > 0) {
                        Toast.makeText(getApplicationContext(), "این مطلب به اشعار منتخب افزوده شد", Toast.LENGTH_SHORT).show();
                        favourite_btn.setImageResource(R.drawable.heart_red);
                    }
                } else {
                    long result = db.del_fav(article_id);
                    if (result > 0) {
                        favourite_btn.setImageResource(R.drawable.icon_heart_outline);
                        Toast.makeText(getApplicationContext(), "این مطلب از فهرست اشعار منتخب حذف شد", Toast.LENGTH_SHORT).show();
                    }
                }


                db.close();
            }
        });
        // Closes the onCreate connection; the favourite handler opens and closes its own.
        db.close();
    }

}
