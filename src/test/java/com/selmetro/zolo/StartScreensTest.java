/*
 * Covers the screens around home without any Phone setup: the welcome splash, the guide pager, the
 * about screen and its web page, the web page's error handling, sign-in, and two screens that only
 * need to start. Navigation is checked by reading the next intent each activity started from its
 * Robolectric shadow. Where the target matters, that target is built from the same intent.
 * Preferences written with SPUtil carry state between screens; key_guided decides where the
 * welcome screen goes.
 */
package com.selmetro.zolo;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selmetro.zolo.activity.AboutActivity;
import com.selmetro.zolo.activity.GuideActivity;
import com.selmetro.zolo.activity.SignInWithAmazonActivity;
import com.selmetro.zolo.activity.SignInWithAmazonNextActivity;
import com.selmetro.zolo.activity.ThingsToTryActivity;
import com.selmetro.zolo.activity.WebviewActivity;
import com.selmetro.zolo.activity.WelcomeActivity;
import com.selmetro.zolo.activity.z2010.Z2010MainActivity;
import com.selmetro.zolo.activity.z2010.Z2010UpdateActivity;
import com.selmetro.zolo.constants.IntentParamConstants;
import com.selmetro.zolo.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start, guide, about and web page, sign-in and update screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    private static String next(android.app.Activity activity) {
        // Removes the intent from the activity's started-activity queue, so each call returns the
        // next one; if nothing was started it throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void welcomeOpensGuideOnFirstRunThenHome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Two virtual seconds are enough for the welcome screen to move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GuideActivity.class.getName(), next(welcome));
        assertTrue(welcome.isFinishing());

        // With key_guided true, a new welcome screen skips the guide and opens home.
        SPUtil.put(RuntimeEnvironment.getApplication(), "key_guided", true);
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Z2010MainActivity.class.getName(), next(welcome));
    }

    @Test
    public void guidePagesThenStoresGuidedAndOpensHome() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        View go = guide.findViewById(R.id.sb_go_to_main);
        // The guide has two pages, and the go button stays invisible until the last page, index 1,
        // is shown.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, go.getVisibility());

        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, go.getVisibility());
        assertEquals(guide.getString(R.string.guide_eq), ((TextView) guide.findViewById(R.id.tv_guide)).getText().toString());

        go.performClick();
        assertTrue(SPUtil.getBoolean(guide, "key_guided"));
        assertEquals(Z2010MainActivity.class.getName(), next(guide));
    }

    @Test
    public void aboutShowsVersionAndOpensTermsPage() throws Exception {
        // The terms link loads the address set in this property, as the loaded URL check below
        // confirms.
        System.setProperty("zolo.terms.url", "http://127.0.0.1/terms");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // The label is the package's versionName with V in front.
        assertEquals("V" + version, ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());

        about.findViewById(R.id.tv_terms_service).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        // The web page is built from the intent the terms link started, so the title and address
        // checked below come through that intent.
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        ArrayList<View> titles = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(titles, page.getString(R.string.terms_service),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titles.size());
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1/terms", shadowOf(webView).getLastLoadedUrl());

        // Back goes back inside the page first, then closes the screen (the shadow keeps no history
        // of loadUrl: the pages are pushed here).
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1/terms");
        // Two history entries let the first back press go back within the page; the second press
        // has no history left and closes the activity.
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1/terms#more");
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /**
     * A minimal request for the error callback: only isForMainFrame differs between calls, and
     * every other method returns a fixed value.
     */
    private static WebResourceRequest request(final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1/terms"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    @Test
    public void onlyAFailedMainPageShowsTheErrorView() {
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View decor = page.getWindow().getDecorView();
        // Errors go straight to the page's client with a null error, since only the frame matters.
        // A subresource error adds no view, while a main-frame error adds the one tagged
        // button_load_again.
        client.onReceivedError(webView, request(false), null);
        assertNull(decor.findViewWithTag("button_load_again"));
        client.onReceivedError(webView, request(true), null);
        assertNotNull(decor.findViewWithTag("button_load_again"));
    }

    @Test
    public void signInOpensSignInPage() {
        // The sign-in page loads the address set in this property, as checked below.
        System.setProperty("zolo.signin.url", "http://127.0.0.1/auth");
        SignInWithAmazonActivity signIn = Robolectric.buildActivity(SignInWithAmazonActivity.class).setup().get();
        signIn.findViewById(R.id.sb_go_to_alexa_auth).performClick();
        Intent intent = shadowOf(signIn).getNextStartedActivity();
        assertEquals(SignInWithAmazonNextActivity.class.getName(), intent.getComponent().getClassName());

        SignInWithAmazonNextActivity page = Robolectric.buildActivity(SignInWithAmazonNextActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webview_amazon);
        assertEquals("http://127.0.0.1/auth", shadowOf(webView).getLastLoadedUrl());
        // The sign-in page runs with JavaScript enabled.
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // These presenters give no MVPConfig either.
        Robolectric.buildActivity(ThingsToTryActivity.class, new Intent()
                .putExtra(IntentParamConstants.INTENT_PARAM_IS_FROM_AUTH, true)).setup();
        // These pass as long as setup throws nothing; the extra marks the things-to-try screen as
        // opened from sign-in.
        Robolectric.buildActivity(Z2010UpdateActivity.class).setup();
    }
}
