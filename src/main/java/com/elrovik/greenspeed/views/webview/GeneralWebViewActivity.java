/*
 * Hosts a single GeneralWebViewFragment that shows a web page under a title. Callers build the
 * launch Intent with createIntent, readIntentExtras reads the same two extras back, and onCreate
 * hands them to a new fragment only on first creation, when bundle is null, not on re-creation
 * from saved state. Back-key presses are logged and then handled as usual.
 */
package com.elrovik.greenspeed.views.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.elrovik.greenspeed.R;
import com.elrovik.greenspeed.base.ui.activity.BaseActivity;
import com.elrovik.greenspeed.service.GreenSpeedBizService;

public class GeneralWebViewActivity extends BaseActivity {
    private String title;
    private String url;

    /**
     * The extra keys must match the ones readIntentExtras reads; a missing extra comes back as
     * null.
     */
    public static Intent createIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, GeneralWebViewActivity.class);
        intent.putExtra("web_view_title", title);
        intent.putExtra("web_view_url", url);
        return intent;
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        this.title = getIntent().getStringExtra("web_view_title");
        this.url = getIntent().getStringExtra("web_view_url");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_layout);
        ButterKnife.bind(this);
        if (bundle == null) {
            addFragment(R.id.fragment_container, GeneralWebViewFragment.newInstance(this.title, this.url));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GreenSpeedBizService.getInstance().logPage("kGeneralWebViewOnKeyDown");
        }
        return super.onKeyDown(keyCode, event);
    }
}
