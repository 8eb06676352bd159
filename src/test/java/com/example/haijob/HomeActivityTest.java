/*
 * Robolectric tests drive HomeActivity through its fragment's WebView, checking loaded URLs, the
 * bridge registered as "myJump", link handling, toasts and the error page. Tests that call open()
 * twice rely on a login stored through the first activity being seen by the second.
 */
package com.example.haijob;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.haijob.ui.xiaoxi.XiaoxiFragment;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * This URL is loaded when no login is saved, and it is the URL the client keeps inside the
     * WebView.
     */
    private static final String MESSAGES = "https://m.recruit.example/persapp/massage.asp";
    private HomeActivity activity;

    /**
     * Replaces the activity field on each call, so started intents are read from the newest
     * activity.
     */
    private WebView open() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return activity.findViewById(R.id.wv_webview);
    }

    private XiaoxiFragment bridge(WebView webView) {
        // The cast relies on the fragment registering itself, as the launch test checks.
        return (XiaoxiFragment) shadowOf(webView).getJavascriptInterface("myJump");
    }

    @Test
    public void launchLoadsMessagePageWithBridge() {
        WebView webView = open();
        assertEquals(MESSAGES, shadowOf(webView).getLastLoadedUrl());
        assertEquals(true, webView.getSettings().getJavaScriptEnabled());
        assertEquals(XiaoxiFragment.class, bridge(webView).getClass());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertEquals(false, client.shouldOverrideUrlLoading(webView, request(true, MESSAGES)));
        // A foreign host is taken out of the WebView and passed to an activity whose intent data
        // is that URL.
        assertEquals(true, client.shouldOverrideUrlLoading(webView, request(true, "https://other.example/")));
        assertEquals("https://other.example/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void savedLoginSignsInOnNextOpening() {
        // Username li, password pw and type 2 show up as query values in the URL that the next
        // opening loads.
        bridge(open()).method4("li", "pw", "2");
        assertEquals("https://m.recruit.example/m_login_zddl_massage_app.asp?type=2&username=li&password=pw",
                shadowOf(open()).getLastLoadedUrl());
        assertEquals("查看消息！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyLoginFieldKeepsMessagePage() {
        // With an empty password the next opening still loads MESSAGES instead of a login URL.
        bridge(open()).method4("li", "", "2");
        assertEquals(MESSAGES, shadowOf(open()).getLastLoadedUrl());
    }

    @Test
    public void methodAndMethod1StartHomeWithUrl() {
        XiaoxiFragment bridge = bridge(open());
        bridge.method("a.asp");
        assertStartsHome("a.asp");
        bridge.method1("b.asp");
        assertStartsHome("b.asp");
    }

    private void assertStartsHome(String url) {
        // getNextStartedActivity removes the intent it returns, so each check reads the intent
        // from the call just before it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("wz"));
    }

    @Test
    public void method3ShowsToast() {
        bridge(open()).method3("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainFrameErrorLoadsErrorPageSubResourceErrorDoesNot() {
        WebView webView = open();
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "offline";
            }
        };
        // A sub-resource failure leaves the page as it was.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(false, MESSAGES), error);
        assertEquals(MESSAGES, shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(true, MESSAGES), error);
        assertEquals("file:///android_asset/error.html", shadowOf(webView).getLastLoadedUrl());
    }

    private static WebResourceRequest request(boolean mainFrame, String url) {
        // The proxy returns the flag for isForMainFrame and the parsed URL for every other method.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("isForMainFrame") ? mainFrame : Uri.parse(url));
    }
}
