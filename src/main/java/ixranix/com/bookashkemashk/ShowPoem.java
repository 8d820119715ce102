/*
 * Displays one poem chosen by the article_id extra and lets the user favourite it, share it, play
 * its audio and download that audio. onCreate reads poet, title, text and sabk from app_contents,
 * builds the body text, and sets the heart icon from the favourite check. When sabk is non-empty,
 * it also creates the Handler, SeekBar and MediaPlayer that the play button, playCycle and the
 * lifecycle methods share; isplay records whether the first play tap has happened. Downloads go
 * through DownloadManager. A receiver registered in onCreate and unregistered in onDestroy reports
 * the status of the last download id.
 */
package ixranix.com.bookashkemashk;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Random;

public class ShowPoem extends AppCompatActivity {
    public TextView body, txt_title;
    private ImageView share_btn, favourite_btn, img_play;
    public int pos;
    private String article_id;
    private String state;
    private String sabk;
    private static final int MY_PERMISSION = 1;
    private String sabk_url;
    private String new_body;
    private ImageView img_download_sabk;
    /**
     * False until the first play tap. After that, taps only pause or resume the player.
     */
    private Boolean isplay = false;
    MediaPlayer mediaPlayer;
    SeekBar seekBar;
    private database db;
    /**
     * Id of the most recent enqueued download. getDownloadStatus queries only this id, so a second
     * download replaces the one being reported.
     */
    private long downloadId;
    /**
     * Bounds for the file name number: nextInt(max - min + 1) + min is nextInt(9901) + 100, which
     * gives 100 to 10000 inclusive.
     */
    private int min = 100, max = 10000, random;
    Runnable runnable;
    Handler handler;
    private BroadcastReceiver receiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_poem);

        // Registered first so it is in place for the whole life of the activity; onDestroy
        // unregisters it.
        registerDownloadReceiver();


        img_download_sabk = (ImageView) findViewById(R.id.img_download_sabk);

        img_download_sabk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sabk is assigned later in onCreate, before any click can arrive. This guard also
                // means startDownload runs only when sabk_url has been built.
                if (!TextUtils.isEmpty(sabk)) {
                    startDownload(v);
                }
            }
        });
        body = (TextView) findViewById(R.id.txt_body);
        share_btn = (ImageView) findViewById(R.id.img_share_btn);
        img_play = (ImageView) findViewById(R.id.img_play);


        Bundle extras = getIntent().getExtras();
        // getExtras is used without a null check, so this screen expects to be started with these
        // extras.
        pos = extras.getInt("Pos");
        article_id = extras.getString("article_id");
        state = extras.getString("state");
        // This handle is opened only for the reads in onCreate and is closed at its end. The
        // favourite listener later replaces the field with its own writable handle.
        db = new database(ShowPoem.this);
        db.useable();
        db.open();
// barresi mwjod boodan dar shearina
        favourite_btn = (ImageView) findViewById(R.id.img_heart_btn);
        if (db.check_fav_content(article_id)) {
            favourite_btn.setImageResource(R.drawable.heart_red);
        } else {
            favourite_btn.setImageResource(R.drawable.icon_heart_outline);
        }


        favourite_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // For an add, a positive insert id means the row was written; for a delete, a
                // positive return means a row was removed. The icon and toast change only when the
                // value is above zero, so a write that returns zero or less leaves the icon as it
                // was.
                long insertId = 0;
                db = new database(ShowPoem.this);
                db.writable();
                db.open();
                // The favourite state is read again on each tap, so the toggle follows the table
                // and not the icon.
                if (!db.check_fav_content(article_id)) {
                    insertId = db.add_fav(article_id);
                    if (insertId > 0) {
                        Toast.makeText(getApplicationContext(), "این مطلب به اشعار منتخب افزوده شد", Toast.LENGTH_SHORT).show();
                        favourite_btn.setImageResource(R.drawable.heart_red);
                    }
                } else {
                    insertId = db.del_fav(article_id);
                    if (insertId > 0) {
                        favourite_btn.setImageResource(R.drawable.icon_heart_outline);
                        Toast.makeText(getApplicationContext(), "این مطلب از فهرست اشعار منتخب حذف شد", Toast.LENGTH_SHORT).show();
                    }
                }
                db.close();
            }
        });


        String poet, title, text;
        // Columns 4, 1 and 2 of app_contents supply the poet, the title and the text.
        poet = db.namayesh_by_id(article_id, 4, "app_contents");
        title = db.namayesh_by_id(article_id, 1, "app_contents");
        text = db.namayesh_by_id(article_id, 2, "app_contents");

        // The poet line is added only when the poet value has more than four characters. A
        // 4-character value, for example, is left out.
        if (poet.length() > 4) {
            text += System.getProperty("line.separator") + "شاعر: " + poet;
        }
        // Turns the two-character sequence backslash-n stored in the text into real line breaks.
        // It runs after the poet line is added, so any such sequence in the poet value is
        // converted too.
        text = text.replace("\\n", System.getProperty("line.separator"));

        new_body = title + System.getProperty("line.separator") + "********" + System.getProperty("line.separator") + text;

        body.setText(new_body);


        // Lets the TextView scroll its own content when the text is longer than the view.
        body.setMovementMethod(new ScrollingMovementMethod());



        // Column 9 holds the sabk path. An empty value means no audio: the player is never
        // created, and the download and lifecycle code skip it.
        sabk = db.namayesh_by_id(article_id, 9, "app_contents");





        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The shared text is the displayed body followed by a source line.
                String ShareSub = new_body + System.getProperty("line.separator") + " منبع: سایت اشعار نمونه  " + System.getProperty("line.separator") + " www.poems.example ";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "ارسال مطلب به دیگران ");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, ShareSub);
                startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری"));
            }
        });


        // The handler, seekBar and mediaPlayer are assigned only in this branch and stay null
        // otherwise. Every later use is therefore guarded by the same isEmpty check on sabk.
        if (!TextUtils.isEmpty(sabk)) {
            handler = new Handler();
            seekBar = (SeekBar) findViewById(R.id.seekBar);


//Creating MediaPlayer object

            sabk_url = "https://poems.example/" + sabk;
            // sabk_url is the fixed base followed by sabk; startDownload reuses it.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

//all  of btn plays
            img_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        //  on the first click the player will be prepared
                        if (!isplay) {
                            // The time icon stays until onPrepared swaps it for the pause icon.
                            img_play.setImageResource(R.drawable.time);
                            mediaPlayer.setDataSource(sabk_url);
                            mediaPlayer.prepareAsync();
                        }
                        //  if the player is already playing the audio, then it will be paused and the button shows Play
                        else if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            img_play.setImageResource(R.drawable.play_btn);
                        }
//            otherwise the audio will be played and the button shows Pause
                        else {
                            mediaPlayer.start();
                            img_play.setImageResource(R.drawable.pause_btn);
                            // When resuming after a pause, the bar is synced at once and the
                            // update loop is restarted one second later, because playCycle stops
                            // posting while the player is paused.
                            seekBar.setProgress(mediaPlayer.getCurrentPosition());
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    playCycle();
                                }
                            };
                            handler.postDelayed(runnable, 1000);
                        }
                        // The prepared listener is attached only on the first tap, before the
                        // background preparation reports.
                        if (!isplay) {
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {


                                    //set the maximum time to the seekBar
                                    seekBar.setMax(mediaPlayer.getDuration());
                                    playCycle();
                                    mediaPlayer.start();
                                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                                    runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            playCycle();
                                        }
                                    };
                                    handler.postDelayed(runnable, 1000);
                                    img_play.setImageResource(R.drawable.pause_btn);
                                }
                            });
                        }
                        // A new listener is attached on each tap and replaces the previous one.
                        // The fromUser filter keeps playCycle's own setProgress calls from seeking
                        // the player back.
                        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                //here we ask only for the changes made by the user
                                if (fromUser) {
                                    mediaPlayer.seekTo(progress);
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });
                    } catch (IOException e) {
                        // An IOException from setDataSource is only printed, and the icon stays on
                        // the time image.
                        e.printStackTrace();
                    }
                    // Set even when setDataSource threw, so later taps go to the pause or start
                    // branches.
                    isplay = true;
                }
            });

        }

        // Closes the read handle once every value above has been read.
        db.close();
    }

    //end on create


    private int getDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(query);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }

            return 1000;
        } finally {
            cursor.close();
        }
    }




    /**
     * Downloads the audio at sabk_url into this app's external Downloads folder. The file name is
     * built from the random number, so two downloads of the same poem usually get different names.
     */
    public void startDownload(View view) {


        //ساختن یک نام تصادفی برای متن دانلود شده



        Uri uri = Uri.parse(sabk_url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        Random r = new Random();
        random = r.nextInt(max - min + 1) + min;
        request.setTitle("sabk" + random + ".mp3");
        request.setDescription("");
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "sabk" + random + ".mp3");

        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // enqueue returns at once; completion is reported through the receiver registered in
        // onCreate.
        downloadId = downloadManager.enqueue(request);
    }

    //a method to update the play cycle
    public void playCycle() {
        seekBar.setProgress(mediaPlayer.getCurrentPosition());
        if (mediaPlayer.isPlaying()) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    playCycle();
                }
            };
            handler.postDelayed(runnable, 1000);
        }
    }

    private void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The status is looked up for downloadId rather than read from the broadcast
                // intent.
                if (getDownloadStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                    Toast.makeText(context, "سبک دانلود شد", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "دانلود سبک ناموفق بود", Toast.LENGTH_SHORT).show();
                }
            }
        };
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player exists only when a sabk path was found, so each lifecycle call checks that
        // first; it is resumed only once the play button has prepared it.
        if (!TextUtils.isEmpty(sabk) && isplay) {
            mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the sabk check guards this call; isplay is not checked.
        if (!TextUtils.isEmpty(sabk)) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Unregisters the receiver that onCreate registered.
        unregisterReceiver(receiver);
        if (!TextUtils.isEmpty(sabk)) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            // Removes the pending playCycle task so it cannot run against the released player.
            handler.removeCallbacks(runnable);
        }
    }

}
