package com.melvilor.survey.record;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class ControlPointReportActivity extends CommonBaseActivity
{
    WebView webView;
    String filePath;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_control_point_report);

        filePath = getIntent().getStringExtra("filePath");

        webView = (WebView)findViewById(R.id.webViewReportHtml);

        // JavaScript is enabled for the report page; the SuppressLint annotation on the class
        // silences the lint warning for this call.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl("file://" +filePath);
    }
}
