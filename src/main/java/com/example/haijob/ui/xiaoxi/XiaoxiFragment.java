/*
 * Shows the recruitment site's message page in a WebView and links the page's JavaScript to native
 * actions. onCreateView sets up the WebView, registers this fragment to JavaScript as "myJump",
 * installs a client that keeps only the site's own host inside the view, then calls AgainInto to
 * pick the first page. The JavaScript methods open HomeActivity with a "wz" extra, show a toast,
 * or save name, password and type into the "Personal" preferences. AgainInto reads those same
 * three keys back, so sp must be assigned before either runs.
 */
package com.example.haijob.ui.xiaoxi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.haijob.HomeActivity;
import com.example.haijob.R;

public class XiaoxiFragment extends Fragment {
    private SharedPreferences sp;
    private WebView webView;
    private WebSettings webSettings;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        webView = root.findViewById(R.id.wv_webview);
        webSettings = webView.getSettings();
        webSettings .setJavaScriptEnabled(true);
        webSettings .setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // This later call turns the wide viewport off, so the true set a few lines above does not
        // last.
        webSettings.setUseWideViewPort(false);
        webSettings .setSupportZoom(false);//禁止掉缩放功能
        webSettings.setBuiltInZoomControls(false);//禁止掉原生的缩放按钮
        webSettings.setTextZoom(100);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        sp = getActivity().getSharedPreferences("Personal",Context.MODE_PRIVATE);
        // Every public method marked with JavascriptInterface becomes callable from page script as
        // myJump.<name>, for example myJump.method3("hi").
        webView.addJavascriptInterface(this, "myJump");
        webView.setWebViewClient(new MyWebViewClient());
        AgainInto();


        return root;
    }
    public class MyWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A URL whose host differs, or has no host at all (the equals check then fails), goes
            // to the system through ACTION_VIEW. Returning true stops the WebView from also
            // loading it.
            if (!"m.recruit.example".equals(request.getUrl().getHost())) {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a failed top-level page swaps in the bundled error page; failing images or
            // scripts leave the current page shown.
            if (request.isForMainFrame()) {
                view.loadUrl("file:///android_asset/error.html");
            }
        }


    }
    // Called from the page's JavaScript by this name
    @JavascriptInterface
    public void method(String msg) {
        // Script calls can arrive after the fragment is detached, when getActivity is null, so the
        // call returns without starting anything.
        if (getActivity() == null) return;
        Intent intent = new Intent();
        intent.putExtra("wz",msg);
        intent.setClass(getActivity(), HomeActivity.class);
        Log.e("WebAppInterface",msg);
        startActivity(intent);

    }
    @JavascriptInterface
    public void method1(String msg) {
        if (getActivity() == null) return;
        Intent intent = new Intent();
        intent.putExtra("wz",msg);
        intent.setClass(getActivity(), HomeActivity.class);
        Log.e("WebAppInterface",msg);
        startActivity(intent);

    }
    @JavascriptInterface
    public void method3(final String content) {
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
        Log.e("smsto",content);
    }

    // Stores the login data used for automatic sign-in
    @JavascriptInterface
    public void method4(String name, String password, String type) {
        // Each key is committed in its own asynchronous apply. A null argument removes that key,
        // which later reads back as "" and turns off automatic sign-in.
        sp.edit().putString("name",name).apply();
        sp.edit().putString("password",password).apply();
        sp.edit().putString("type",type).apply();
    }
    /**
     * Sign-in runs only when all three stored values are non-empty; for example name "a", password
     * "" and type "p" load the plain message page.
     */
    private void AgainInto(){
        String username = sp.getString("name","");
        String password = sp.getString("password","");
        String type = sp.getString("type","");
        if (!username.isEmpty() && !password.isEmpty() && !type.isEmpty()){
            // Uri.encode percent-escapes each value so characters such as & or spaces cannot break
            // the query; "a b" becomes "a%20b".
            String loginUrl="https://m.recruit.example/m_login_zddl_massage_app.asp?type="+Uri.encode(type)+"&username="+Uri.encode(username)+"&password="+Uri.encode(password);
            Toast.makeText(getActivity(), "查看消息！", Toast.LENGTH_SHORT).show();
            webView.loadUrl(loginUrl);
        }else {
            webView.loadUrl("https://m.recruit.example/persapp/massage.asp");
        }
    }
}
