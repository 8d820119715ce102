/*
 * Binds a list of Poems to clickable rows and shares one caller-supplied MediaPlayer across all of
 * them. Each bind reads the favourite flag from the database, chooses the heart, play and lock
 * icons, and attaches click handlers. Rows whose state is "8" show a lock, and any click on them
 * opens a dialog that can start Shop. On other rows, the play handler plays the audio from a local
 * file when one exists and from a remote URL otherwise. The adapter-wide fields playing_status,
 * playing_position and old_holder decide whether a click starts, pauses, resumes or switches the
 * track, so every row reads and updates the same playback state.
 */
package ixranix.com.bookashkemashk.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ixranix.com.bookashkemashk.ConnectionDetector;
import ixranix.com.bookashkemashk.Model.Poems;
import ixranix.com.bookashkemashk.R;
import ixranix.com.bookashkemashk.Shop;
import ixranix.com.bookashkemashk.ShowPoem;
import ixranix.com.bookashkemashk.ShowRawPoem;
import ixranix.com.bookashkemashk.database;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PoemsAdapter extends RecyclerView.Adapter<PoemsAdapter.PoemViewHolder>{

    /**
     * Indexed directly by adapter position; the list is kept as given, and getItemCount returns
     * its size.
     */
    List<Poems> poems;
    Context mContext;
    /**
     * Reassigned to a fresh instance on each bind and on each favourite click, and closed again
     * before that work ends.
     */
    database db;
    /**
     * Playback state: 0 means nothing loaded yet, 1 playing, 2 paused or played to its end, 3 a new source is being
     * prepared after switching rows. It is never reset to 0 once set, so the first branch of the
     * play handler runs only for the first click.
     */
    private Integer playing_status=0;
    /**
     * Adapter position of the row that owns the MediaPlayer. Rows are bound by position, so a
     * reused holder shows pause only when its position matches this and it is playing.
     */
    private Integer playing_position =0;
    /**
     * Position that owned the player before the latest switch to another row; it is passed only to
     * change_play_pause_Image.
     */
    private Integer old_playing_position =0;
    /**
     * Holder of the row that last took over or toggled the player; its icon is reset to play when
     * a different row takes over.
     */
    public PoemViewHolder old_holder;
    public PoemViewHolder current_holder;
    /**
     * Supplied by the caller and shared by every row, so each switch must stop and reset it before
     * it gets a new data source.
     */
    private MediaPlayer mediaPlayer ;
    /**
     * Rebuilt on every bind, then overwritten at click time with either a local file path or the
     * remote address.
     */
    String sabk_url;
    boolean isPlay = false;

    /**
     * Keeps the list reference and the player as given.
     */
    public PoemsAdapter(List<Poems> poems, Context mContext , MediaPlayer mediaPlayer) {
        this.poems = poems;
        this.mContext = mContext;
        this.mediaPlayer=mediaPlayer;
    }

    @NonNull
    @Override
    public PoemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poem_list_row, parent, false);
        return new PoemViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull final PoemViewHolder holder ,final int position) {

        db = new database(mContext);
        db.useable();
        db.open();
        Poems poem = poems.get(position);
        final String poem_id = poem.getArticle_id();
        final String sabk =  poem.getSabk();
        sabk_url = "https://audio-library.example/"+sabk;
        final String state = poem.getState();
        String poet = poem.getPoet();
        // The heart is filled when the poem id is already a favourite; the database is closed in
        // both branches.
        if (db.check_fav_content(poem_id)){
            holder.img_favorite.setImageResource(R.drawable.heart_red);
            db.close();
        }else {
            holder.img_favorite.setImageResource(R.drawable.icon_heart_outline);
            db.close();
        }
        // Locked rows show the dialog instead. Otherwise the icon and toast change only when
        // add_fav or del_fav reports more than zero rows, so a failed write leaves the icon
        // unchanged.
        holder.img_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                db = new database(mContext);
                db.useable();
                db.open();
                if (state.compareTo("8")==0){
                    showDialog();
                }else {
                    if (!db.check_fav_content(poem_id)){
                        if (db.add_fav(poem_id)>0){
                            Toast.makeText(mContext,"این مطلب به اشعار منتخب افزوده شد",Toast.LENGTH_SHORT).show();
                            holder.img_favorite.setImageResource(R.drawable.heart_red);
                        }
                    }else {
                        if (db.del_fav(poem_id)>0){
                            holder.img_favorite.setImageResource(R.drawable.icon_heart_outline);
                            Toast.makeText(mContext,"این مطلب از فهرست اشعار منتخب حذف شد",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                db.close();
            }
        });
        // The play button is visible only for a sabk longer than 10 characters. The image chosen
        // here is set again by the state check below.
        if (sabk!=null && sabk.length()>10){
            holder.img_play.setVisibility(View.VISIBLE);
                if (playing_position ==position && playing_status==1){
                    holder.img_play.setImageResource(R.drawable.pause_btn);
                }else {
                    holder.img_play.setImageResource(R.drawable.play_btn);
                }
        }
        else {
            holder.img_play.setVisibility(View.INVISIBLE);
        }
        // On a locked row the play button never touches the player; it only opens the purchase
        // dialog.
        if (state.compareTo("8")==0){
            holder.img_play.setImageResource(R.drawable.play_btn);
            holder.img_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog();
                }
            });
        }else {
            // A recycled holder may last have shown the playing row, so the pause icon is chosen
            // again from the shared position and status.
            if (playing_position == position && playing_status == 1)
                holder.img_play.setImageResource(R.drawable.pause_btn);
            else
                holder.img_play.setImageResource(R.drawable.play_btn);
            holder.img_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectionDetector connectionDetector = new ConnectionDetector(mContext);
                    // The connection is needed only when the sabk is not stored locally.
                    if (!connectionDetector.is_connected() && !check_sabk_exist(sabk)){
                        Toast.makeText(mContext,"اتصال اینترنت را چک کنید",Toast.LENGTH_LONG).show();
                    }else {
                        // The local path is used only when check_sabk_exist finds the file;
                        // otherwise the remote address is rebuilt from sabk.
                        if (!check_sabk_exist(sabk)) {
                            sabk_url = "https://audio-library.example/" + sabk;
                        } else {
                            sabk_url = Environment.getExternalStorageDirectory() + "/Emam8/audio/"+get_file_name(sabk);
                        }
                        try {
                            Log.d("playing_status",playing_status+" position= "+playing_position);
                            // First click, for example on row 3: the source is set and the player
                            // prepared, asynchronously for a remote file. playing_position becomes
                            // 3, and the status stays 0, so the branches below are skipped.
                            // onPrepared then starts playback and sets the status to 1.
                            if (playing_status == 0) {
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(mContext, Uri.parse(sabk_url));
                                if (!check_sabk_exist(sabk))
                                    mediaPlayer.prepareAsync();
                                else
                                    mediaPlayer.prepare();

                                Log.d("play_pause ","position="+position+"  playing_status"+playing_status+" first condition");
                                playing_position = position;
                                old_playing_position = position;
                                old_holder = holder;
                            }
                            // Resumes a paused or finished track on the same row. old_holder is
                            // this holder, so the icon ends as pause.
                            if (playing_status == 2 && position == playing_position) {
                                Log.d("play_pause","position="+position+"  playing_status"+playing_status+" second condition");
                                mediaPlayer.start();
                                playing_status = 1;
                                old_holder = holder;
                                old_holder.img_play.setImageResource(R.drawable.play_btn);
                                holder.img_play.setImageResource(R.drawable.pause_btn);
                            }


                            else if (playing_status == 1 && mediaPlayer.isPlaying() &&  position == playing_position ) {
                                mediaPlayer.pause();
                                Log.d("paly_pause","is_playing fourth condition");
                                playing_status =2;
                                old_holder = holder;
                                holder.img_play.setImageResource(R.drawable.play_btn);
                            }


                            // Switch example: row 3 is playing and row 5 is clicked. The checks
                            // above fail, old_playing_position becomes 3 and playing_position
                            // becomes 5. Row 3's icon returns to play, the player is stopped,
                            // reset and given row 5's source, and the status becomes 3 until
                            // onPrepared starts it.
                            if (playing_position!=position){
                                //When get another ID
                                old_playing_position = playing_position;
                                playing_position = position;
                                Log.d("play_pause","position="+position+"  playing_status"+playing_status+" third condition"+"old_position=>"+old_playing_position);


                                change_play_pause_Image(holder,old_playing_position);
                                old_holder.img_play.setImageResource(R.drawable.play_btn);
                                old_holder = holder;

                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                // Every exception from the new source is caught and printed here,
                                // so the status stays as it was if setDataSource or prepare fails.
                                try {
                                    mediaPlayer.setDataSource(mContext, Uri.parse(sabk_url));
                                    if (!check_sabk_exist(sabk))
                                        mediaPlayer.prepareAsync();
                                    else
                                        mediaPlayer.prepare();
                                    playing_status =3;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Replaced on each click, so the callback updates the holder of the
                            // row clicked last. Right after a prepare the player is not playing,
                            // so the else branch starts it and sets the status to 1.
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.pause();
                                        Log.d("paly_pause","is_playing");
                                        playing_status = 2;
                                        holder.img_play.setImageResource(R.drawable.play_btn);

                                    } else {
                                        mediaPlayer.start();
                                        Log.d("paly_pause","is_pause");
                                        playing_status = 1;
                                        holder.img_play.setImageResource(R.drawable.pause_btn);

                                    }
                                }
                            });
                            // At the end of the track the row can be played again from the start.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    // Status 2 with playing_position unchanged sends the next
                                    // click on this row to the resume branch.
                                    playing_status = 2;
                                    holder.img_play.setImageResource(R.drawable.play_btn);
                                }
                            });

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
        // A poet name shorter than 5 characters is hidden rather than shown.
        if (poet.length()<5){
            holder.txtPoet.setVisibility(View.INVISIBLE);
        }else {
            holder.txtPoet.setVisibility(View.VISIBLE);
            holder.txtPoet.setText(poet);
        }

        holder.txtTitle.setText(poem.getTitle());

        // The lock icon uses the same state check as the click handlers, so locked rows look
        // locked and behave the same way.
        if (state.compareTo("8")==0){
            holder.img_lock.setVisibility(View.VISIBLE);
            holder.img_lock.setImageResource(R.drawable.icon_lock);
        }else {
            holder.img_lock.setVisibility(View.INVISIBLE );
        }

        // The threshold here is 4 characters, not the play button's 10. For example, a 7-character
        // sabk opens ShowPoem while the play button stays hidden; a shorter or null sabk opens
        // ShowRawPoem. Both receive Pos, article_id and state.
        holder.rltv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (state.compareTo("8")==0){
                    showDialog();
                }else {
                    if (sabk!=null && sabk.length()>4){
                        Intent poemPageIntent = new Intent(mContext,ShowPoem.class);
                        poemPageIntent.putExtra("Pos",position);
                        poemPageIntent.putExtra("article_id",poem_id);
                        poemPageIntent.putExtra("state",state);
                        mContext.startActivity(poemPageIntent);
                    }else {
                        Intent poemPageIntent = new Intent(mContext,ShowRawPoem.class);
                        poemPageIntent.putExtra("Pos",position);
                        poemPageIntent.putExtra("article_id",poem_id);
                        poemPageIntent.putExtra("state",state);
                        mContext.startActivity(poemPageIntent);
                    }
                }
            }
        });

    }

    /**
     * Sets the play image on the given holder; the body does not read the position.
     */
    private void change_play_pause_Image(PoemViewHolder holder, int position) {
        holder.img_play.setImageResource(R.drawable.play_btn);
    }

    /**
     * The dialog is not cancelable, so only the remind-me-later button dismisses it. Accept starts
     * Shop without dismissing it.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(mContext );
        dialog.setContentView(R.layout.privacy_dialog);
        View accept = dialog.findViewById(R.id.accept_dialog);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, Shop.class));
            }
        });

        View remindMeLater = dialog.findViewById(R.id.remind_me_later);
        remindMeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    public int getItemCount() {

        return poems.size();
    }

    /**
     * Looks up the row's child views once per inflated row so that binds reuse them.
     */
    public class PoemViewHolder extends RecyclerView.ViewHolder{
        public TextView txtTitle;
        public TextView txtPoet;
        public ImageView img_favorite,img_play,img_lock;
        public RelativeLayout rltv;

        public PoemViewHolder(View view){
            super(view);
            txtTitle = (TextView) view.findViewById(R.id.txt_title);
            txtPoet = (TextView) view.findViewById(R.id.txt_poet_name);
            img_favorite = (ImageView) view.findViewById(R.id.img_favorite);
            img_play = (ImageView) view.findViewById(R.id.img_play_1);
            img_lock = (ImageView) view.findViewById(R.id.img_lock_poem);
            rltv = (RelativeLayout) view.findViewById(R.id.rltv);
        }
    }
    // Whether the audio file for this sabk is already stored locally
    public boolean  check_sabk_exist(String sabk){
        String file_name = get_file_name(sabk);
        // This creates a folder under the data directory as a side effect and ignores the result.
        File folder = new File(Environment.getDataDirectory() + "/Ixranix_apps/audio");
        if(!folder.exists()){
            folder.mkdir();
        }
        // The check uses this fixed path, while playback builds its path from
        // getExternalStorageDirectory plus "/Emam8/audio/".
        String path =  "/sdcard/Emam8/audio/"+file_name;
        File file = new File(path);
        if (file.exists()) {
            Log.d("File_exist :","exist file "+path);
            return true;
        } else {
            Log.d("File_exist ","not file exist"+path);
            return false;
        }
    }
    /**
     * Returns the text after the last '/': "a/b/c.mp3" gives "c.mp3". With no slash, lastIndexOf
     * gives -1, so the start is 0 and the whole string is returned.
     */
    public String get_file_name(String sabk){
        return sabk.substring( sabk.lastIndexOf('/')+1, sabk.length() );
    }

}
