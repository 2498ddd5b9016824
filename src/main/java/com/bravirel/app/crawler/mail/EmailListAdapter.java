package com.bravirel.app.crawler.mail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.crawler.Activity.CrawlerWebViewActivity;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.domin.EmailInfo;
import com.bravirel.app.crawler.domin.QQEmailInfo;

import java.util.List;

import rong360.crawler.R;

/**
 * The mailbox providers; a tap opens the provider's web login (use_webview "1") or the login form.
 */
public class EmailListAdapter extends BaseListAdapter<EmailInfo.EmailListEntity> {
    private final CrawlerStatus status;
    private QQEmailInfo qqEmailInfo;

    public EmailListAdapter(Context context, List<EmailInfo.EmailListEntity> items, CrawlerStatus status) {
        super(context, items);
        this.status = status;
    }

    public void bindQQEmailInfo(QQEmailInfo info) {
        qqEmailInfo = info;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.aar_pi_item_email, parent, false);
        }
        final EmailInfo.EmailListEntity item = getItem(position);
        ((TextView) convertView.findViewById(R.id.emailName)).setText(item.name);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(item.use_webview) && qqEmailInfo != null) {
                    if (qqEmailInfo.login_rule != null && qqEmailInfo.login_rule.session != null) {
                        status.sessionid = qqEmailInfo.login_rule.session;
                    }
                    CrawlerWebViewActivity.start(context, status, qqEmailInfo.url, qqEmailInfo.title, qqEmailInfo.login_rule);
                } else {
                    EmailVerifyActivity.launch(context, status, item.method);
                }
            }
        });
        return convertView;
    }
}
