/*
 * Runs the in-app purchase and activation screen. onCreate reads a price from the local database
 * and passes the launching intent's data URI to the ZarinPal library, which verifies a payment and
 * reports the result through a listener. The activate button checks the stored activation flag and
 * the network, then calls payment(). payment() registers the mobile number through register_app()
 * and starts a ZarinPal payment request. A verified payment stores the reference ID and mobile
 * number locally, reports them through register_app_update(), and returns to MainActivity. Every
 * local read is a db.namayesh(0, column, "version") call that selects a value by column index.
 */
package ixranix.com.bookashkemashk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zarinpal.ewallets.purchase.OnCallbackRequestPaymentListener;
import com.zarinpal.ewallets.purchase.OnCallbackVerificationPaymentListener;
import com.zarinpal.ewallets.purchase.PaymentRequest;
import com.zarinpal.ewallets.purchase.ZarinPal;

import ixranix.com.bookashkemashk.API.ActiveAppAPI;
import ixranix.com.bookashkemashk.API.RegisterUpdateAPI;
import ixranix.com.bookashkemashk.App.TokenGenerator;
import ixranix.com.bookashkemashk.Model.API_Model;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class About_book extends AppCompatActivity {
    /**
     * Log tag taken from the class name, so log lines from this screen can be filtered together.
     */
    private static final String TAG = About_book.class.getSimpleName();
    Button btn_act,btn_back_main;
    ConnectionDetector connectionDetector ;
    TextView txt_about_book;
    EditText inp_mobile;
    public String mobile_number;
    /**
     * mobile holds the text of inp_mobile as read inside the verification callback.
     */
    private String key,mobile;
    database db;
    /**
     * Price read and parsed in onCreate, then passed unchanged to payment() when the activate
     * button is pressed.
     */
    Long amount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_book);
        txt_about_book = (TextView) findViewById(R.id.txt_about_book);
        btn_act =(Button)findViewById(R.id.btn_zp);
        btn_back_main=(Button)findViewById(R.id.btn_back_main1);
        inp_mobile =(EditText)findViewById(R.id.inp_mobile);
        // The launching intent's data URI, which verificationPayment below inspects; the result
        // arrives through the listener rather than as a return value.
        Uri data = getIntent().getData();
        database db=new database(this);
        db.useable();
        db.open();
        String a=db.namayesh(0,3,"version");
        // Parses column 3 as a base-10 Long, so a stored "25000" becomes 25000L; a value that is
        // not a decimal integer throws NumberFormatException and onCreate stops here.
        Long b=Long.parseLong(a,10);
        db.close();
        amount=b;
        ZarinPal purchase =ZarinPal.getPurchase(this);
            purchase.verificationPayment(data, new OnCallbackVerificationPaymentListener() {
                @Override
                public void onCallbackResultVerificationPayment(boolean isPaymentSuccess, String refID, PaymentRequest paymentRequest) {
                    // Only a verified payment writes to the database and registers the update; any
                    // other result just shows a toast with the refID.
                    if (isPaymentSuccess) {
                        Log.d(TAG,"Payment succedd");
                        mobile=inp_mobile.getText().toString();
                        database db=new database(getApplicationContext());
                        db.writable();
                        db.namayesh(0,8,"version");
                        db.open();
                        db.activate_contents(refID,mobile);
                        db.close();
                        // Sends the refID to the server asynchronously; the activity moves on
                        // without waiting for the reply.
                        register_app_update(refID);
                        Log.i(TAG,"Register on site Update");
                        Toast.makeText(getApplicationContext(), "نرم افزار با موفقیت فعال گردید" + refID, Toast.LENGTH_LONG).show();
                        Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                        startActivity(intent);
                        // finish() takes this screen off the back stack, so pressing Back in
                        // MainActivity does not return to the payment screen.
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "خطایی بوجود آمد  " + refID, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        btn_back_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the success path, this button starts MainActivity without finishing this
                // activity.
                Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                startActivity(intent);
            }
        });
        btn_act.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                database db = new database(getApplicationContext());
                db.writable();
                db.open();
                // Column 5 holds the activation flag and column 4 the activation code shown to the
                // user when the flag is already set.
                String chk_act=db.namayesh(0,5,"version");
                String act_code=db.namayesh(0,4,"version");
                // "1" marks an already activated copy
                if(chk_act.compareTo("1") == 0)
                {
                    Toast.makeText(getApplicationContext(),"این نرم افزار قبلا فعال شده است کد فعالسازی  "+act_code,Toast.LENGTH_LONG).show();
                    db.close();
                    return;
                }
                // Payment is only attempted when ConnectionDetector reports a connection;
                // otherwise the user sees a toast and nothing else happens.
                connectionDetector =new ConnectionDetector(getApplicationContext());
                if(connectionDetector.is_connected()==false)
                    Toast.makeText(getApplicationContext(),"اتصال اینترنت را چک کنید",Toast.LENGTH_LONG).show();
                else
                {
                    payment(amount);

                    db.close();
                }
            }
        });
    }
    /**
     * Sends the registration, checks the number's length, builds a PaymentRequest from the price,
     * a description and the mobile number, and starts the payment; the gateway's answer arrives in
     * the listener.
     */
    private void payment(Long amount) {
        database db=new database(getApplicationContext());
        db.useable();
        db.open();
        db.namayesh(0,8,"version");
        db.close();
        String mobile=inp_mobile.getText().toString();
        Log.d(TAG,"start payment method");
        register_app(mobile);
        // A number shorter than 10 characters stops here with a toast, so no payment request is
        // built or started.
        if(mobile.length() < 10)
        {
            Toast.makeText(getApplicationContext(),"شماره موبایل را به صورت صحیح وارد کنید",Toast.LENGTH_SHORT).show();
            return;
        }
        ZarinPal purchase=ZarinPal.getPurchase(this);
        PaymentRequest paymentRequest=ZarinPal.getPaymentRequest();
        paymentRequest.setMerchantID("YOUR_ZARINPAL_MERCHANT_ID");
        paymentRequest.setAmount(amount);
        database dd=new database(this);
        dd.useable();
        dd.open();
        // Column 7 supplies the text appended to the purchase description.
        String a=dd.namayesh(0,7,"version");
        dd.close();
        paymentRequest.setDescription("خرید اپلیکیشن "+ a);
        paymentRequest.setCallbackURL("app://zarinpalpayment_ashkemashk");
        paymentRequest.setMobile(mobile);
        dd.close();
        // startPayment is asynchronous; the supplied intent is only started when the status is
        // 100.
        purchase.startPayment(paymentRequest, new OnCallbackRequestPaymentListener() {
            @Override
            public void onCallbackResultPaymentRequest(int status, String authority, Uri paymentGatewayUri, Intent intent) {
                // 100 means the payment gateway accepted the request
                if (status == 100) {
                    startActivity(intent);
                    Log.d(TAG,"start Activity zarinpal");

                } else {
                    // Every other status is shown as "Error " followed by the numeric status.
                    Toast.makeText(getApplicationContext(), "Error " + status, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Reads the app id (column 8), mobile number (column 6) and token (column 9), then posts them
     * with the payment reference through RegisterUpdateAPI.
     */
    private void register_app_update(String key) {
        database db=new database(getApplicationContext());
        db.open();
        db.useable();
        String app_id=db.namayesh(0,8,"version");
        mobile_number=db.namayesh(0,6,"version");
        String token=db.namayesh(0,9,"version");
        db.close();
        Log.d("info","refID is => "+key +"mobile="+mobile_number);
        // The base URL comes from the system property bookashkemashk.api, or the default shown;
        // Retrofit requires a base URL that ends with "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("bookashkemashk.api", "https://poetry-portal.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Header map passed to the service method with every request, setting a JSON content type.
        HashMap<String,String> header=new HashMap<>();
        header.put("content-type","application/json");
        RegisterUpdateAPI service=retrofit.create(RegisterUpdateAPI.class);
        Log.i("check retrofit","refID="+key+"**app_id=>"+app_id + "**mobile=>"+mobile_number);
        service.getregisterupdate(header,key,app_id,token,mobile_number).enqueue(new Callback<API_Model>() {
            @Override
            public void onResponse(Call<API_Model> call, Response<API_Model> response) {
                // The database is written only for an HTTP success whose body also reports
                // success; other responses, and network failures in onFailure, change nothing.
                if(response.isSuccessful())
                {
                    if(response.body().isSuccess())
                    {
                        database database=new database(getApplicationContext());
                        database.writable();
                        database.open();
                        database.activate_contents(About_book.this.key,mobile_number);
                        database.close();
                    }
                }

            }
            @Override
            public void onFailure(Call<API_Model> call, Throwable t) {

            }
        });
    }
    /**
     * Generates a token, stores it with the mobile number, then sends the mobile number, column 7,
     * column 8 and the token through ActiveAppAPI.
     */
    private void register_app(final String mobile)
    {
        TokenGenerator tk=new TokenGenerator();
        // final so the anonymous callback below can capture the token and write the same value
        // again.
        final String token=tk.getToken(6);
        database db=new database(this);
        db.useable();
        db.open();
        String a=db.namayesh(0,8,"version");
        String b=db.namayesh(0,7,"version");
        db.close();
        database database=new database(this);
        database.writable();
        database.open();
        // The token is stored before the request is sent, so it stays in the database even when
        // the call fails.
        database.write_token(token,mobile);
        database.close();
        Log.d("info","token generated **mobile=>"+mobile);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("bookashkemashk.api", "https://poetry-portal.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HashMap<String,String>header=new HashMap<>();
        header.put("content-type","application/json");
        ActiveAppAPI service = retrofit.create(ActiveAppAPI.class);
        // Argument order is the header, the mobile number, column 7 (b), column 8 (a) and the
        // token.
        service.getPayment(header,mobile,b,a,token).enqueue(new Callback<API_Model>() {
            @Override
            public void onResponse(Call<API_Model> call, Response<API_Model> response) {
                if(response.isSuccessful())
                {
                    if(response.body().isSuccess())
                    {

                        database database=new database(getApplicationContext());
                        database.writable();
                        database.open();
                        // On a successful reply the token is written again and activate_contents
                        // records activation for this mobile number.
                        database.write_token(token,mobile);
                        database.activate_contents(About_book.this.key,mobile);
                        database.close();
                        Toast.makeText(getApplicationContext(),"با موفقیت فعالسازی شد",Toast.LENGTH_LONG).show();
                    }
                    else
                    {

                        // A reply whose body reports no success shows a retry toast and logs the
                        // server message.
                        Toast.makeText(getApplicationContext(),"فعالسازی صورت نگرفت مجددا تلاش کنید",Toast.LENGTH_SHORT).show();

                        Log.i("suc",response.body().getMessage()+"---"+response.body().getMessage());
                    }
                }

            }
            @Override
            public void onFailure(Call<API_Model> call, Throwable t) {
            }
        });
    }
}
