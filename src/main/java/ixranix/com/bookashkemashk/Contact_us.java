/*
 * Shows the static activity_contact_us layout and does nothing else.
 */
package ixranix.com.bookashkemashk;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Contact_us extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
    }
}
