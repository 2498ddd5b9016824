/*
 * Runs the Alipay web QR login and plays the page's part in it. The test finishes the login page
 * load, fetches the same login URL itself to get the HTML from the JSON "result" field, and calls
 * the page's JavaScript "handler" with it, as the page script would. It then registers the Alipay
 * package so the code button opens the alipayqr scanner, requests the scan URL, and feeds the web
 * view client the home page. That ends the login, and the socket crawl follows.
 */
package com.bravirel.app.crawler;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;

import com.bravirel.app.crawler.Activity.CrawlerAlipayWebViewActivity;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import backend.Backend;
import backend.CrawlerApi;
import rong360.crawler.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Alipay web QR login: the page's QR text becomes a picture, Alipay opens, the page the login
 * reaches ends it; the crawl then goes over the socket.
 */
@RunWith(RobolectricTestRunner.class)
public class WebQrLoginTest {

    @Before
    public void setUp() {
        Crawl.server();
    }

    @Test
    public void pageQrIsShownSavedAndTheLoggedInPageEndsTheLogin() throws Exception {
        CrawlerStatus status = Crawl.status("alipay", "web-1");
        // With login_way 3 in the extra params, the start leads to the web view screen picked up
        // below.
        status.obtainExtraParams().put("login_way", "3");
        Crawl.Recorder recorder = Crawl.start(status);
        Crawl.settle();
        CrawlerAlipayWebViewActivity screen = Crawl.next(CrawlerAlipayWebViewActivity.class);
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) screen.findViewById(R.id.aarwbContent)).getChildAt(0);
        ShadowWebView page = shadowOf(web);
        String loginUrl = screen.getIntent().getStringExtra("url");
        assertEquals(loginUrl, page.getLastLoadedUrl());

        // the login page has loaded: its source goes to the handler, which finds the QR text
        page.getWebViewClient().onPageFinished(web, loginUrl);
        // Once the login page has loaded, the guide view is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.guide).getVisibility());
        String html;
        try (InputStream in = new URL(loginUrl).openStream()) {
            // The \A delimiter makes the Scanner return the whole body as one token. Its JSON
            // "result" string is the page HTML.
            html = JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject().get("result").getAsString();
        }
        Object handler = page.getJavascriptInterface("handler");
        // The interface method is found and invoked by reflection with the URL and HTML, as a
        // JavaScript call to getloginsource would do. setAccessible lets the call reach a method
        // whose class may not be public.
        Method getloginsource = handler.getClass().getMethod("getloginsource", String.class, String.class);
        getloginsource.setAccessible(true);
        getloginsource.invoke(handler, loginUrl, html);
        Crawl.settle();
        // The handler found the QR text, so the barcode view now has a picture and the content
        // area is visible.
        assertNotNull(((ImageView) screen.findViewById(R.id.barcode)).getDrawable());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Content).getVisibility());

        // with Alipay on the phone, the code is saved and Alipay's scanner opened
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registering the package lets the click find Alipay installed, so it saves the code and
        // starts the scanner intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        screen.findViewById(R.id.btncode).performClick();
        Intent scanner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("alipayqr", scanner.getData().getScheme());

        // the user scans; the page goes on to the logged-in page
        String qr = loginUrl.substring(loginUrl.indexOf("qr=") + 3);
        new URL(Backend.get().address() + "/crawler/scan?qr=" + qr).openStream().close();
        String home = Backend.get().address() + "/crawler/web/alipay/home";
        // onPageStarted and then onPageFinished for the home URL replay the page's navigation
        // after the scan. Status 2 follows and the screen finishes, then status 3 comes with one
        // page fetched.
        page.getWebViewClient().onPageStarted(web, home, null);
        page.getWebViewClient().onPageFinished(web, home);
        recorder.await(2);
        assertTrue(screen.isFinishing());
        recorder.await(3);
        assertEquals(1, CrawlerApi.latest("alipay").fetched.size());
    }
}
