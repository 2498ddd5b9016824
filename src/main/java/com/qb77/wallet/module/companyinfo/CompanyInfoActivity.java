/*
 * Work-information form built on InfoFormActivity, with four required fields; it looks values up
 * with code 59 and saves them with code 60.
 */
package com.qb77.wallet.module.companyinfo;

import android.content.Intent;

import com.qb77.wallet.R;
import com.qb77.wallet.ui.InfoFormActivity;

/**
 * 工作信息：读取并保存公司名称、地址、行业和工作年限；从授信页打开时把它们交回。
 */
public class CompanyInfoActivity extends InfoFormActivity {

    public CompanyInfoActivity() {
        super(new String[][]{{"comName", "公司名称"}, {"comAddress", "公司地址"}, {"industry", "所属行业"}, {"workYears", "工作年限"}},
                R.string.string_company_info, 59, 60);
    }

    /**
     * Copies the fields under the short keys the credit page reads, so comName becomes name and
     * workYears becomes years.
     */
    @Override
    protected void putResult(Intent intent) {
        intent.putExtra("name", text("comName"));
        intent.putExtra("address", text("comAddress"));
        intent.putExtra("industry", text("industry"));
        intent.putExtra("years", text("workYears"));
    }
}
