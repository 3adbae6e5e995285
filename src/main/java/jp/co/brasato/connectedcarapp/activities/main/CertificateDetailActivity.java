/*
 * Shows a web page whose URL arrives in the DETAIL_URL_NAME intent extra, with JavaScript and
 * script-opened windows enabled. A custom WebViewClient catches each link navigation and loads it
 * into this same view.
 */
package jp.co.brasato.connectedcarapp.activities.main;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;

public class CertificateDetailActivity extends BaseActivity {
    /*メッセージ*/
    public static final String DETAIL_URL_NAME = "detailUrlName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityLayout(R.layout.activity_main_certificate_detail,
                R.string.activity_cert_detail_title, true, true);

        String detailUrl = this.getIntent().getStringExtra(DETAIL_URL_NAME);

        WebView wv = findViewById(R.id.activity_cert_detail_web_view);
        wv.setWebChromeClient(new WebChromeClient());
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.setBackgroundColor(Color.BLACK);
        wv.loadUrl(detailUrl);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webResourceRequest) {
                // Loading the request URL here and returning true marks the navigation as handled,
                // so each followed link stays in this WebView.
                view.loadUrl(webResourceRequest.getUrl().toString());
                return true;
            }
        });
    }
}
