/*
 * Shows a terms page: it sets the layout, makes the back button finish the activity, and loads one
 * fixed remote page into the web view.
 */
package com.brateto.hd.user.tranky.equidad.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.brateto.hd.user.tranky.equidad.R;

public class TermsAndConditionsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminos);

        ImageButton back = findViewById(R.id.btnBack);
        // Finishing returns to whichever screen started this one; no result is set.
        back.setOnClickListener(v -> finish());

        WebView webView = findViewById(R.id.webView);

        webView.loadUrl("https://files.insurer.example/2019/mailing_politica_app.html");
    }
}
