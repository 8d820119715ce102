/*
 * Displays a single WebView that loads one fixed https page as soon as the activity is created,
 * with no WebView settings changed first.
 */
package ixranix.com.bookashkemashk;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class LoadApps extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_apps);
        WebView wb=(WebView)findViewById(R.id.load_apps);
        wb.loadUrl("https://poetry-portal.example/apps");
    }
}
