/*
 * Contact-information form built on InfoFormActivity, with fourteen required fields; it looks
 * values up with code 57 and saves them with code 58, then turns them into display strings for the
 * credit page.
 */
package com.qb77.wallet.module.contactinfo;

import android.content.Intent;

import com.qb77.wallet.R;
import com.qb77.wallet.ui.InfoFormActivity;

/**
 * 联系人信息：读取并保存所在城市、住址、联系方式和四位联系人；从授信页打开时把展示用的文字交回。
 */
public class ContactInfoActivity extends InfoFormActivity {

    public ContactInfoActivity() {
        super(new String[][]{
                {"cityName", "所在城市"}, {"address", "现居住地址"}, {"email", "邮箱"}, {"wechat", "微信ID"}, {"qqchat", "QQ号"},
                {"relationName", "亲属姓名"}, {"relationPhone", "亲属电话"}, {"relationAddress", "亲属地址"},
                {"colleagueName", "同事姓名"}, {"colleaguePhone", "同事电话"},
                {"unrelationName", "朋友1姓名"}, {"unrelationPhone", "朋友1电话"},
                {"friend2Name", "朋友2姓名"}, {"friend2Phone", "朋友2电话"}}, R.string.string_contact_info, 57, 58);
    }

    /**
     * Single fields pass through unchanged. Each person's name and phone are joined as
     * name(phone), so a relative named A with phone 123 gives family = A(123). The unrelation
     * fields feed friend and the friend2 fields feed friend2.
     */
    @Override
    protected void putResult(Intent intent) {
        intent.putExtra("cityName", text("cityName"));
        intent.putExtra("address", text("address"));
        intent.putExtra("email", text("email"));
        intent.putExtra("wechat", text("wechat"));
        intent.putExtra("qqchat", text("qqchat"));
        intent.putExtra("family", text("relationName") + "(" + text("relationPhone") + ")");
        intent.putExtra("familyAddress", text("relationAddress"));
        intent.putExtra("colleague", text("colleagueName") + "(" + text("colleaguePhone") + ")");
        intent.putExtra("friend", text("unrelationName") + "(" + text("unrelationPhone") + ")");
        intent.putExtra("friend2", text("friend2Name") + "(" + text("friend2Phone") + ")");
    }
}
