/*
 * Activates content with a mobile number and a key. A button tap trims both inputs and rejects
 * keys shorter than four characters. It then reads a version string from the local database and,
 * if a connection exists, shows a progress dialog and calls register_by_key. That method sends
 * mobile, key and version through Retrofit and returns at once. The callback later dismisses the
 * dialog held in pd1; when the server reports success, it marks the contents active in the
 * database and opens RecyclerPoem. Every failure path ends with the same retry toast.
 */
package ixranix.com.bookashkemashk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import ixranix.com.bookashkemashk.API.ShopActiveKeyAPI;
import ixranix.com.bookashkemashk.Model.API_Model;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ShopActiveAppKey extends AppCompatActivity {

    EditText inp_mob, inp_key;
    Button btn_active_app;
    public static String resp;
    public static String resp1;
    public Boolean is_key_verified;
    String mobile, key;
    ProgressDialog pd1;


    ConnectionDetector connectionDetector;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_active_app_key);
        findview();

        btn_active_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile = inp_mob.getText().toString().trim();
                key = inp_key.getText().toString().trim();
                // A 3-character key is rejected and a 4-character key passes. Only the length of
                // the trimmed text is checked, not whether it is digits.
                if (key.length() < 4) {
                    Toast.makeText(getApplicationContext(), "کد دانلود بایستی بیش از 4 رقم باشد", Toast.LENGTH_LONG).show();
                } else {
                    is_key_verified = false;
                    String nmd = "";
                    database db = new database(getApplicationContext());
                    db.useable();
                    db.open();
                    // The database is opened only for this read and is closed before any network
                    // call. The value read is sent as the version argument.
                    nmd = db.namayesh(0, 8, "version");
                    db.close();


                    connectionDetector = new ConnectionDetector(getApplicationContext());
                    Boolean is_connected = connectionDetector.is_connected();
                    // With no connection, no dialog is shown and nothing is sent.
                    if (!is_connected) {
                        Toast.makeText(getApplicationContext(), "اتصال اینترنت را چک کنید", Toast.LENGTH_LONG).show();
                    } else {
                        // pd1 is kept in a field because the Retrofit callbacks dismiss it later.
                        // setCancelable(true) lets the user close it before a reply arrives.
                        pd1 = new ProgressDialog(ShopActiveAppKey.this);
                        pd1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pd1.setMessage("لطفا صبر کنید...");
                        pd1.setIndeterminate(false);
                        pd1.setCancelable(true);
                        pd1.show();
                        register_by_key(mobile, key, nmd);
                    }
                }


            }

        });

    }


    /**
     * Returns true as soon as the request is queued. The result reaches the user only through the
     * callbacks, so the return value says nothing about whether activation worked.
     */
    boolean register_by_key(String mobile, String key_id, String version) {
        // The base URL can be overridden through the bookashkemashk.api system property; otherwise
        // the default shown here is used. Gson turns the reply into API_Model.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("bookashkemashk.api", "https://poems.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("content-type", "application/json");

        ShopActiveKeyAPI api_code = retrofit.create(ShopActiveKeyAPI.class);

        // The header map is passed to getPay together with mobile, key and version.
        Call<API_Model> call = api_code.getPay(headerMap, mobile, key_id, version);

        // enqueue runs the request in the background, and on Android Retrofit delivers onResponse
        // and onFailure on the main thread. That is why the callbacks can show toasts and touch
        // pd1 directly.
        call.enqueue(new Callback<API_Model>() {
            @Override
            public void onResponse(Call<API_Model> call, Response<API_Model> response) {
                // An HTTP error status and a successful status whose body reports failure both end
                // in the same toast; only the second case is logged.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {

                        // A new writable handle is opened because the one used in onClick was
                        // already closed.
                        database db = new database(getApplicationContext());
                        db.writable();
                        db.open();
                        // اگر فعالسازی انجان شد
                        db.activate_contents(key_id, mobile);



                        db.close();
                        Toast.makeText(getApplicationContext(), "با موفقیت فعالسازی شد", Toast.LENGTH_LONG).show();
                        pd1.dismiss();
                        // The dialog is dismissed before RecyclerPoem starts, and this activity is
                        // not finished, so it stays on the back stack.
                        Intent it = new Intent(getApplicationContext(), RecyclerPoem.class);
                        startActivity(it);
                    } else {
                        pd1.dismiss();
                        Toast.makeText(getApplicationContext(), "فعالسازی صورت نگرفت مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        Log.i("suc", response.body().getMessage() + "---" + response.body().getMessage());
                    }
                } else {
                    pd1.dismiss();
                    Toast.makeText(getApplicationContext(), "فعالسازی صورت نگرفت مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<API_Model> call, Throwable t) {
                // Reached on network errors or when the reply cannot be converted to API_Model.
                pd1.dismiss();
                Toast.makeText(getApplicationContext(), "فعالسازی صورت نگرفت مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
            }
        });
        return true;
    }

    void findview() {
        btn_active_app = (Button) findViewById(R.id.btn_act_key);
        inp_key = (EditText) findViewById(R.id.inp_key);
        inp_mob = (EditText) findViewById(R.id.inp_mobile_key);

    }

}
