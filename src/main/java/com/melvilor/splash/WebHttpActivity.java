package com.melvilor.splash;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomActivityTitle;

import java.util.ArrayList;

public class WebHttpActivity extends CommonBaseActivity
{
	
	/**
	 * initialUrl is the page recorded as the back target. currentUrl is what the right title
	 * button opens and what finish restores.
	 */
	private String	initialUrl	= "";
	private String	currentUrl	= "";
	
	/**
	 * Calls the base finish, bypassing the override below, so the title back button closes the
	 * activity even when a back entry exists.
	 */
	private void	closeActivity()
	{	
		super.finish();
	}
	
	/**
	 * Holds at most one entry, because shouldOverrideUrlLoading clears the list before adding
	 * initialUrl.
	 */
	private ArrayList<String> urlHistory = new ArrayList<String>();
	
	@Override
	public void finish()
	{
		// Example: the page starts at A and a link to B is followed, so the history is [A]. The
		// first finish reloads A and empties the list; a later finish closes the activity unless
		// another link refilled it.
		if ( urlHistory.size() > 0 )
		{
			String lastUrl = urlHistory.get( urlHistory.size() - 1 );
			urlHistory.remove( urlHistory.size() - 1 );
			
			currentUrl = lastUrl;
			
			WebView mWebView1 = (WebView) findViewById( R.id.webView_Http );
			mWebView1.loadUrl( currentUrl );
			
			return;
		}
		else
		{
			super.finish();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{

		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_http );
		
		CustomActivityTitle title = (CustomActivityTitle)findViewById( R.id.customActivityTitle );
		title.setOnBackClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				closeActivity();
			}
		});
		
		title.setOnRightClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
		        // Reads currentUrl at click time, so it opens the page last navigated to through
		        // ViewClient, not necessarily the initial one.
		        Intent starter = new Intent(Intent.ACTION_VIEW, Uri.parse( currentUrl) );
		        startActivity(starter);				
			}
		});

		WebView mWebView1 = (WebView) findViewById( R.id.webView_Http );

		WebSettings mWebSettings = mWebView1.getSettings();
		mWebSettings.setJavaScriptEnabled( true );

		// The caller must supply this extra; indexOf is called on it with no null check.
		String http = getIntent().getStringExtra( "HttpUrl" );
		
		if ( 0 != http.indexOf( "http:" ) && 0 != http.indexOf( "https:" ) )
		{
			http = "http://" + http;
		}		

		//安全链接
		if ( -1 == http.indexOf( "https:" ) )
		{
		}
		
		mWebSettings.setDefaultTextEncodingName( "UTF-8" );
		
		mWebSettings.setUserAgentString( "User-Agent:Android" );
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically( true );
		mWebSettings.setCacheMode( WebSettings.LOAD_NO_CACHE );

		mWebSettings.setDomStorageEnabled(true);    		
		mWebSettings.setDatabaseEnabled(true);
		mWebSettings.setAllowFileAccess(true);
		mWebSettings.setSavePassword(true);

		//支持缩放(适配手机屏幕)
		mWebSettings.setSupportZoom(true);	 
		
		//设置内置缩放控件 
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);	//支持内容重新布局
		mWebSettings.setUseWideViewPort(true);	 //将图片调整到合适webView的大小
		
		// Both fields start as the normalized URL, so the back target is the page first shown.
		currentUrl = http;
		initialUrl = http;
		mWebView1.loadUrl( http );
		mWebView1.setWebViewClient( new ViewClient() );
		mWebView1.setWebChromeClient( new ChromeClient() );

	}
	
    // 点击网页里面的链接还是在当前的WebView里跳转，不跳到浏览器那边
	private class ViewClient extends WebViewClient
	{
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel(); // 证书校验失败时拒绝加载
		}		
		
		@Override
		public boolean shouldOverrideUrlLoading( WebView view, String url )
		{
			try
			{
				// Only http and https links stay in this WebView; any other scheme goes to
				// whatever app handles ACTION_VIEW.
				if ( url.startsWith( "http:" ) || url.startsWith( "https:" ) )
				{
					// The back target is always the initial page, however deep the navigation
					// goes: after A to B to C, finish returns to A. A link equal to initialUrl,
					// ignoring case, leaves the history empty, so the next finish closes the
					// activity.
					urlHistory.clear();
					if ( !url.equalsIgnoreCase( initialUrl ) )
					{
						urlHistory.add( initialUrl );
					}
					
					currentUrl = url;					
					view.loadUrl( currentUrl );
				}
				else
				{
			        Intent starter = new Intent(Intent.ACTION_VIEW, Uri.parse( url) );
			        startActivity(starter);
				}

				// Returning true marks the URL as handled here. If anything throws, for example
				// when no app can handle a non-http scheme, false lets the WebView try to load the
				// URL itself.
				return true;

			}
			catch (Exception e)
			{
				return false;
			}
		}
	}

	private class ChromeClient extends WebChromeClient
	{
		
	    @Override
	    public void onReceivedTitle(WebView view, String title) {
	    	
			// Each page title received replaces the activity's title text.
			setTitleText( title );
			
	        super.onReceivedTitle(view, title);
	    }

	}

}
