package ixranix.com.bookashkemashk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The wait runs on a background thread so the splash screen can draw during the delay.
        Thread thread = new Thread() {
            public void run() {
                try {
                    sleep(2000);
                    Intent intent = new Intent(getApplicationContext(), splash_book.class);



                    startActivity(intent);
                    // finishAffinity() clears this task so Back does not return to the splash.
                    finishAffinity();


                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

}
