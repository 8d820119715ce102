/*
 * Shows a splash layout, waits two seconds on a background thread, then starts splash_book and
 * finishes the activities in this task. The thread is kept in a field so onDestroy can interrupt
 * it.
 */
package ixranix.com.bookashkemashk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Splash extends AppCompatActivity {
    private Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        thread = new Thread() {
            public void run() {
                try {
                    // An interrupt during this sleep jumps to the catch, which skips starting
                    // splash_book.
                    sleep(2000);
                    Intent intent = new Intent(getApplicationContext(), splash_book.class);



                    startActivity(intent);
                    // finishAffinity also closes the activities below this one in the task, so
                    // pressing back from the next screen does not return here.
                    finishAffinity();


                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left or rotated during the delay opens nothing; a recreated one waits anew.
        thread.interrupt();
    }

}
