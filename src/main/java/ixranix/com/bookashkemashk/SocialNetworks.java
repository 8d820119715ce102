/*
 * Activity that only inflates the social networks layout and has no logic of its own.
 */
package ixranix.com.bookashkemashk;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SocialNetworks extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_networks);
    }
}
