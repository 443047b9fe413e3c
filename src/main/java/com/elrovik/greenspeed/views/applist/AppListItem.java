/*
 * A row view for one AppInfoModel. After inflation it binds its three child views. bindData shows
 * the app's icon and label, and makes the go-fast text send message code 13000, which
 * AppListFragment.handleMessage turns into a game selection.
 */
package com.elrovik.greenspeed.views.applist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrovik.greenspeed.R;
import com.elrovik.greenspeed.base.ui.rvadapter.BaseRvItem;
import com.elrovik.greenspeed.model.applist.AppInfoModel;

public class AppListItem extends BaseRvItem<AppInfoModel> {
    @BindView(R.id.iv_game_logo)
    ImageView ivGameLogo;
    @BindView(R.id.tv_game_name)
    TextView tvGameName;
    @BindView(R.id.tv_go_fast)
    TextView tvGoFast;

    public AppListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    protected void bindData(AppInfoModel appInfoModel) {
        // With a null model nothing is set, so a recycled row keeps its earlier icon, label and
        // click listener.
        if (appInfoModel != null) {
            ivGameLogo.setImageDrawable(appInfoModel.getAppLogo());
            tvGameName.setText(appInfoModel.getAppName());

            tvGoFast.setOnClickListener(v -> {
                // 发送消息
                sendMessage(13000);
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding here, after the XML children exist, lets the fields be filled before bindData
        // runs.
        ButterKnife.bind(this);
    }
}
