/*
 * A menu screen with four buttons, each starting a different activity: About_book,
 * ShopActiveAppKey, LoadFlags or LoadApps. findview must run before the listeners are attached,
 * because it fills the button fields they use. After wiring, a ConnectionDetector check shows a
 * long toast asking the user to check the internet connection when there is none. The buttons stay
 * usable either way.
 */
package ixranix.com.bookashkemashk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class Shop extends AppCompatActivity {

Button btn_active, btn_active_key, btn_flag, btn_app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        findview();

btn_active.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent it=new Intent(getApplicationContext(),About_book.class);
        startActivity(it);
    }
})
;
        btn_active_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(getApplicationContext(),ShopActiveAppKey.class);
                startActivity(it);
            }
        });
        btn_flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(getApplicationContext(),LoadFlags.class);
                startActivity(it);
            }
        });
        btn_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(getApplicationContext(),LoadApps.class);
                startActivity(it);
            }
        });

        ConnectionDetector cd = new ConnectionDetector(Shop.this);
        // The connection check only warns; it does not disable any button or close the screen.
        if (!cd.is_connected()) {

            Toast.makeText(this, "لطفا از اتصال اینتزنت مطمئن شوید", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Looks up the four buttons in activity_shop. An id missing from that layout would leave its
     * field null, and onCreate would fail when attaching that listener.
     */
    void findview(){
        btn_active=(Button)findViewById(R.id.btn_activate_app);
        btn_active_key=(Button)findViewById(R.id.btn_activate_app_key);
        btn_flag=(Button)findViewById(R.id.btn_shop_flag);
        btn_app=(Button)findViewById(R.id.btn_shop_app);
    }
}
