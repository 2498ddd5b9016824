/*
 * Shows a WebView, built in code, that loads one fixed page. The plain WebViewClient keeps link
 * navigation inside the view. onRefreshView does nothing, so refresh calls leave the page
 * untouched.
 */
package com.qb77.wallet.ui.fragment.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qb77.wallet.ui.fragment.RefreshFragment;

public class WebFragment extends RefreshFragment {

	private WebView mWebView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mWebView = new WebView(getActivity());
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl("https://baidu.com");
		return mWebView;
	}

	@Override
	public void onRefreshView() {

	}
}
