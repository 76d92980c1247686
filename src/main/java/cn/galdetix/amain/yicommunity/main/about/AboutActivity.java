/*
 * Shows the app's version name and a toolbar whose back icon finishes the activity. Two rows open
 * the product introduction and the service terms, fixed URLs from ApiService, in whatever app
 * handles them.
 */
package cn.galdetix.amain.yicommunity.main.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import cn.galdetix.abase.utils.AppUtils;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.common.ApiService;

/**
 * 关于我们（管理中心菜单 about_us）：版本号，产品介绍和服务条款网页。
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_white_24dp);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_version)).setText("当前版本：" + AppUtils.getVersionName(this));
        findViewById(R.id.tv_introduction).setOnClickListener(v -> openWeb(ApiService.PRODUCT_INTRODUCTION));
        findViewById(R.id.tv_terms).setOnClickListener(v -> openWeb(ApiService.SERVICE_TERMS));
    }

    private void openWeb(String url) {
        // ACTION_VIEW lets the system pick the handler; startActivity throws
        // ActivityNotFoundException if no app can open the URL.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
