/*
 * Runs the shop screens against a LicenceServer started before each test and stopped after it,
 * whose address reaches the app through the bookashkemashk.api system property; the server keeps
 * every request path in requests. Connectivity is toggled by swapping the network info saved at
 * start in or out. Activation by key and buying both end refused and locked unless the payment
 * reports a paid ref id, which then activates the copy.
 */
package ixranix.com.bookashkemashk;

import static ixranix.com.bookashkemashk.DatabaseTest.open;
import static ixranix.com.bookashkemashk.Helpers.nextStarted;
import static ixranix.com.bookashkemashk.Helpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.zarinpal.ewallets.purchase.ZarinPal;

import licence.LicenceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop menu, its pages, activation by key and buying the app, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Toast for any failed activation, whether refused, an HTTP error or no answer.
     */
    static final String REFUSED = "فعالسازی صورت نگرفت مجددا تلاش کنید";
    static final String OFFLINE = "اتصال اینترنت را چک کنید";
    LicenceServer server;
    ConnectivityManager connectivity;
    NetworkInfo network;

    @Before
    public void startLicenceServer() throws Exception {
        server = new LicenceServer(0);
        // The app reads its API base from this property, so its requests reach the local server.
        System.setProperty("bookashkemashk.api", server.url());
        connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so that setOnline(true) restores the original network after going offline.
        network = connectivity.getActiveNetworkInfo();
    }

    @After
    public void stopLicenceServer() {
        server.stop();
        // Clearing the property and the paid ref id keeps one test's server and payment result out
        // of the next.
        System.clearProperty("bookashkemashk.api");
        ZarinPal.setPaidRefID(null);
    }

    void setOnline(boolean online) {
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /**
     * Not activated: is_active is still 0 and poem 4 is still in state 8.
     */
    static void assertLocked() {
        database db = open();
        assertEquals("0", db.namayesh(0, 5, "version"));
        assertEquals("8", db.namayesh_by_id("4", 10, "app_contents"));
    }

    @Test
    public void shopButtonsOpenTheirScreens() {
        Shop shop = Robolectric.buildActivity(Shop.class).setup().get();
        // Parallel arrays: button i must start screens[i].
        int[] buttons = {R.id.btn_activate_app, R.id.btn_activate_app_key, R.id.btn_shop_flag, R.id.btn_shop_app};
        Class<?>[] screens = {About_book.class, ShopActiveAppKey.class, LoadFlags.class, LoadApps.class};
        for (int i = 0; i < buttons.length; i++) {
            shop.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void flagsAndAppsPagesLoadTheirPage() {
        WebView flags = Robolectric.buildActivity(LoadFlags.class).setup().get().findViewById(R.id.load_flags);
        // Each page loads a fixed address into its WebView, read back as the last loaded URL.
        assertEquals("https://poetry-portal.example/flags", shadowOf(flags).getLastLoadedUrl());
        WebView apps = Robolectric.buildActivity(LoadApps.class).setup().get().findViewById(R.id.load_apps);
        assertEquals("https://poetry-portal.example/apps", shadowOf(apps).getLastLoadedUrl());
    }

    @Test
    public void activationKeyIsCheckedSentAndRefused() throws Exception {
        ShopActiveAppKey shop = Robolectric.buildActivity(ShopActiveAppKey.class).setup().get();
        type(shop, R.id.inp_mobile_key, "09121234567");
        type(shop, R.id.inp_key, "AB1");
        shop.findViewById(R.id.btn_act_key).performClick();
        // A 3-character key is refused locally; the 6-character key below passes this check.
        assertEquals("کد دانلود بایستی بیش از 4 رقم باشد", ShadowToast.getTextOfLatestToast());

        type(shop, R.id.inp_key, "AB12CD");
        setOnline(false);
        shop.findViewById(R.id.btn_act_key).performClick();
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        // Offline, the attempt ends before any request reaches the server.
        assertTrue(server.requests.isEmpty());

        setOnline(true);
        shop.findViewById(R.id.btn_act_key).performClick();
        // The progress dialog shows at once; the answer arrives on another thread, so waitFor
        // pumps the main looper until the refusal toast appears.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertTrue(waitFor(() -> REFUSED.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(progress.isShowing());
        // The key request carries the typed mobile and key, and app id 27, the value stored in the
        // version table.
        assertEquals("/activate_app_by_key?mobile=09121234567&key=AB12CD&app_id=27", server.requests.get(0));
        assertLocked();

        // An HTTP error, and no answer at all, close the dialog with the same message.
        for (String url : new String[]{server.url() + "missing/", "http://127.0.0.1:1/"}) {
            System.setProperty("bookashkemashk.api", url);
            // Clearing old toasts makes sure the refusal checked below comes from this attempt.
            ShadowToast.reset();
            shop.findViewById(R.id.btn_act_key).performClick();
            // Captured before waiting, since the wait's condition refers to this dialog.
            Dialog waiting = ShadowDialog.getLatestDialog();
            assertTrue(waitFor(() -> !waiting.isShowing()));
            assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void buyingRegistersPaysAndActivatesOnlyWhenPaid() throws Exception {
        About_book book = Robolectric.buildActivity(About_book.class).setup().get();
        type(book, R.id.inp_mobile, "0912");
        book.findViewById(R.id.btn_zp).performClick();
        // A 4-digit mobile fails the format check.
        assertEquals("شماره موبایل را به صورت صحیح وارد کنید", ShadowToast.getTextOfLatestToast());
        setOnline(false);
        book.findViewById(R.id.btn_zp).performClick();
        // The mobile is still bad, yet the offline toast appears, so connectivity is checked
        // before the format.
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        setOnline(true);

        type(book, R.id.inp_mobile, "09121234567");
        book.findViewById(R.id.btn_zp).performClick();
        Intent gateway = shadowOf(book).getNextStartedActivity();
        // A valid mobile starts the payment gateway at once and sends the buy request in the
        // background; the token varies, so only the prefix before it is compared.
        assertTrue(waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/buy_application?mobile=09121234567&app_name=کتاب اشک مشک&app_id=27&token="))));
        assertTrue(waitFor(() -> REFUSED.equals(ShadowToast.getTextOfLatestToast())));

        // The gateway's return reopens About_book through the manifest's intent filter.
        assertEquals(About_book.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(gateway, 0).activityInfo.name);
        // Returning through the gateway intent with no paid ref id shows the error toast and keeps
        // the copy locked.
        Robolectric.buildActivity(About_book.class, gateway).setup();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("خطایی بوجود آمد"));
        assertLocked();

        // A paid ref id of 4711 appears at the end of the success toast and becomes the stored
        // activation code.
        ZarinPal.setPaidRefID("4711");
        Robolectric.buildActivity(About_book.class, gateway).setup();
        assertEquals("نرم افزار با موفقیت فعال گردید4711", ShadowToast.getTextOfLatestToast());
        // nextStarted polls, since this start may come later than the toast.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        database db = open();
        assertEquals("1", db.namayesh(0, 5, "version"));
        assertEquals("4711", db.namayesh(0, 4, "version"));
        // Poem 4 is now open.
        assertEquals("1", db.namayesh_by_id("4", 10, "app_contents"));

        About_book again = Robolectric.buildActivity(About_book.class).setup().get();
        again.findViewById(R.id.btn_zp).performClick();
        // Once the copy is active, the buy button answers with a toast that holds the stored code
        // 4711.
        assertEquals("این نرم افزار قبلا فعال شده است کد فعالسازی  4711", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReturnsToTheMenu() {
        About_book book = Robolectric.buildActivity(About_book.class).setup().get();
        book.findViewById(R.id.btn_back_main1).performClick();
        // The back button starts MainActivity explicitly.
        assertEquals(MainActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
    }
}
