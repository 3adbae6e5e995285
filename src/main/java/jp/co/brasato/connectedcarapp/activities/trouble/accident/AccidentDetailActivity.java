/*
 * Shows an accident status page in a WebView, using the address that the list screen passes under
 * DETAIL_URL_NAME. JavaScript and windows opened by script are both turned on. Link navigations
 * are loaded back into the same WebView.
 */
package jp.co.brasato.connectedcarapp.activities.trouble.accident;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;

/**
 * 事故状況確認画面
 */
public class AccidentDetailActivity extends BaseActivity {

    /**
     * Intent extra key; AccidentListActivity puts the URL returned by GetAccidentUrlTask under
     * this key.
     */
    public final static String DETAIL_URL_NAME = "detailUrlName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityLayout(R.layout.activity_trouble_accident_detail, R.string.activity_accident_detail_title, true, true);

        Intent intent = getIntent();
        String detailUrl = intent.getStringExtra(DETAIL_URL_NAME);

        WebView web = findViewById(R.id.activity_accident_detail_web_view);
        WebChromeClient webChromeClient = new WebChromeClient();
        web.setWebChromeClient(webChromeClient);
        //javascript読み込み
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //javascript window.open 許可
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Fully opaque black (alpha FF), drawn behind the page content.
        web.setBackgroundColor(0xFF000000);

        // The WebViewClient is attached after this call, so only navigations that start after that
        // point go through it.
        web.loadUrl(detailUrl);

        // リンクを有効にする
        web.setWebViewClient(new WebViewClient() {
            // Loads the requested URL into this same view and returns true, which tells WebView
            // that the navigation has been handled here.
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
    }

}
