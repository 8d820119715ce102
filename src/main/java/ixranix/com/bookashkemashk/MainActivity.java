/*
 * Acts as the home menu. onCreate binds seven RelativeLayout tiles through findview(), initialises
 * Pushe, and logs the stored mobile number and app id. It then wires each tile to start one
 * activity: RecyclerPoem, FavPoem, About_book, SocialNetworks, Contact_us, Shop or About_us. Last,
 * it shows a toast when ConnectionDetector reports no connection. The menu stays usable offline,
 * because the check only informs the user.
 */
package ixranix.com.bookashkemashk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.ronash.pushe.Pushe;

public class MainActivity  extends AppCompatActivity {
    RelativeLayout second_txt,sher_sabk_txt,third_text,fourth_text,fifth_text,sixth_text,seventh_text;
    TextView txt_1,txt_2,txt_3,txt_4,txt_5,txt_6,txt_7;
    ConnectionDetector connectionDetector ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // findview() must run before the click listeners are set; otherwise the tile fields are
        // still null and setOnClickListener throws a NullPointerException.
        findview();
        Pushe.initialize(this, false);
        database db=new database(getApplicationContext());
        db.useable();
        db.open();
        // Column 8 (app id) and column 6 (mobile number) are read only to be logged below.
        String app_id= db.namayesh(0,8,"version");
        String mobile=db.namayesh(0,6,"version");
        db.close();
        Log.i("mobile",mobile+"=>"+"app-ID"+app_id);
        // Each tile starts its activity from the application context and leaves this menu on the
        // back stack, so Back returns here.
        sher_sabk_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),RecyclerPoem.class);
                startActivity(intent);
            }
        });
        second_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),FavPoem.class);
                startActivity(intent);
            }
        });
        third_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third tile opens the purchase and activation screen.
                Intent intent=new Intent(getApplicationContext(),About_book.class);
                startActivity(intent);
            }
        });
        fourth_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),SocialNetworks.class);
                startActivity(intent);
            }
        });
        fifth_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),Contact_us.class);
                startActivity(intent);
            }
        });
        sixth_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),Shop.class);
                startActivity(intent);
            }
        });
        seventh_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),About_us.class);
                startActivity(intent);
            }
        });
        // The connection check runs after every listener is set and blocks nothing.
        connectionDetector=new ConnectionDetector(this);
        if(!connectionDetector.is_connected())
           Toast.makeText(getApplicationContext(),"اتصال اینترنت را چک کنید",Toast.LENGTH_LONG).show();


    }
    /**
     * Binds the seven clickable tiles and seven TextViews to their layout views, so it needs
     * setContentView to have run first.
     */
    void findview()
    {
        second_txt=(RelativeLayout)findViewById(R.id.second_text);
        sher_sabk_txt=(RelativeLayout)findViewById(R.id.sher_sabk_txt);
        third_text=(RelativeLayout)findViewById(R.id.third_text);
        fourth_text=(RelativeLayout)findViewById(R.id.fourth_text);
        fifth_text=(RelativeLayout)findViewById(R.id.fifth_text);
        sixth_text=(RelativeLayout)findViewById(R.id.sixth_text);
        seventh_text=(RelativeLayout)findViewById(R.id.seventh_text);
        txt_1=(TextView) findViewById(R.id.txt1);
        txt_2=(TextView)findViewById(R.id.txt2);
        txt_3=(TextView) findViewById(R.id.txt3);
        txt_4=(TextView)findViewById(R.id.txt4);
        txt_5=(TextView)findViewById(R.id.txt5);
        txt_6=(TextView)findViewById(R.id.txt6);
        txt_7=(TextView)findViewById(R.id.txt7);

    }

}
