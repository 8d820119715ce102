/*
 * Second splash screen: it waits 2.5 seconds on a background thread, then starts MainActivity and
 * finishes this task's activities. The thread is held in a field so onDestroy can interrupt it.
 */
package ixranix.com.bookashkemashk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class splash_book extends AppCompatActivity {
    private Thread thread;

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_splash_book);
         thread = new Thread() {
             public void run() {
                 try {
                     // An interrupt during this 2500 ms sleep lands in the catch, so MainActivity
                     // is not started.
                     sleep(2500);
                     Intent intent = new Intent(getApplicationContext(), MainActivity.class);



                     startActivity(intent);
                     // Closes this screen and those below it in the task, so MainActivity becomes
                     // the bottom of the back stack.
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
