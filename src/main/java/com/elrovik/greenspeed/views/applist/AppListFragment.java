/*
 * Lists installed apps whose package names contain any keyword from the stored "kGameList"
 * setting, and lets the user pick one. initViews builds the adapter and adds a footer that opens a
 * dialog for requesting a new game. It then calls loadInstalledGames, which fills the adapter and
 * keeps the installed-app list that the dialog later searches by label. A 13000 message carrying
 * an AppInfoModel saves that package under "AllowedPackageName", posts GameSelectedEvent and
 * closes the screen.
 */
package com.elrovik.greenspeed.views.applist;

import android.content.pm.ApplicationInfo;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import lib.common.core.base.storage.KvStore;
import lib.common.core.base.ui.fragment.BaseFragment;
import lib.common.core.event.GameSelectedEvent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrovik.greenspeed.R;
import com.elrovik.greenspeed.base.ui.rvadapter.HeaderRvAdapter;
import com.elrovik.greenspeed.base.utils.WriteGameFastDialog;
import com.elrovik.greenspeed.base.utils.ToastUtils;
import com.elrovik.greenspeed.model.applist.AppInfoModel;
import com.elrovik.greenspeed.service.GreenSpeedBizService;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class AppListFragment extends BaseFragment {
    @BindView(R.id.rv_app_list)
    RecyclerView rvAppList;

    // 已安装应用
    private List<ApplicationInfo> installedApps;
    private List<String> packageNames;
    private List<AppInfoModel> appInfoModels;
    /**
     * The adapter is built with this fragment's handler, so row clicks come back as messages to
     * handleMessage.
     */
    private HeaderRvAdapter<AppInfoModel> adapter;

    public static AppListFragment newInstance() {
        return new AppListFragment();
    }

    @Override
    protected void initViews(View convertView) {
        super.initViews(convertView);
        ButterKnife.bind(this, convertView);

        // The adapter must exist before loadInstalledGames runs, because that method calls
        // adapter.setData.
        adapter = new HeaderRvAdapter<>(context, R.layout.item_app_list, getHandler());
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_app_list_footview, null);
        RelativeLayout rlAddNewGame = footView.findViewById(R.id.rl_add_new_game);

        adapter.addFooterView(footView);

        // A span count of 1 turns the grid into a single-column list.
        rvAppList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        rvAppList.setAdapter(adapter);

        loadInstalledGames();

        rlAddNewGame.setOnClickListener(v -> showAddNewGameDialog());
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // 13000 is the code the row's button sends. Messages whose obj is not an AppInfoModel are
        // ignored here but still reach super.
        if (msg != null && msg.what == 13000) {
            if (msg.obj instanceof AppInfoModel) {
                AppInfoModel appInfoModel = (AppInfoModel) msg.obj;
                KvStore.getInstance().putString("AllowedPackageName", appInfoModel.getPackageName());
                EventBus.getDefault().post(new GameSelectedEvent());
                getActivity().finish();
            }
        }

        return super.handleMessage(msg);
    }

    /**
     * This is a case-insensitive substring test. With keywords ["game"], "com.Foo.GameX" lowers to
     * "com.foo.gamex", which contains "game", so the result is true. An empty keyword list returns
     * false.
     */
    boolean matchesKeyword(List<String> keywords, String packageName) {
        String packageNameLowerCase = packageName.toLowerCase();

        for (String key : keywords) {
            String keyLowerCase = key.toLowerCase();

            if (packageNameLowerCase.contains(keyLowerCase)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_list;
    }

    @Override
    public boolean initTitleBar() {
        setTitle(getResources().getString(R.string.greenspeed_app_list_title));
        setLeftButton(R.mipmap.back, v -> getActivity().finish());

        return true;
    }

    public void showAddNewGameDialog() {
        WriteGameFastDialog writeGameDialog = new WriteGameFastDialog(getActivity(), (dialog, gameName) -> {
            // installedApps is set only when kGameList was non-empty; otherwise the dialog just
            // closes without searching.
            if (installedApps == null) {
                dialog.dismiss();
                return;
            }

            for (ApplicationInfo applicationInfo : installedApps) {
                String appName = applicationInfo.loadLabel(getActivity().getPackageManager()).toString();

                // The name matches in either direction: "Racer" matches an app labelled "Racer
                // 3D", and "Racer 3D Pro" also matches it. The break means only the first matching
                // app is reported.
                if (appName.contains(gameName) || gameName.contains(appName)) {
                    // 发送新游戏申请信息给服务器
                    GreenSpeedBizService.getInstance().logPage("kAddNewGame" + applicationInfo.packageName);
                    ToastUtils.show(getActivity(), "发送成功");
                    break;
                }
            }

            dialog.dismiss();
        });

        writeGameDialog.show();
    }

    public void loadInstalledGames() {
        // Fresh lists on each call mean a reload replaces old results instead of appending to
        // them.
        packageNames = new LinkedList<>();
        appInfoModels = new LinkedList<>();
        String gameList = KvStore.getInstance().getString("kGameList", null);

        // With no stored keyword list, the adapter keeps its previous rows and installedApps stays
        // unset.
        if (!TextUtils.isEmpty(gameList)) {
            // For example, "pubg,racer" yields two keywords; split drops trailing empty entries.
            String[] keywords = gameList.split(",");

            installedApps = getActivity().getPackageManager().getInstalledApplications(0);

            for (ApplicationInfo info : installedApps) {
                String packageName = info.packageName;

                if (matchesKeyword(Arrays.asList(keywords), packageName)) {
                    packageNames.add(info.packageName.toLowerCase());

                    AppInfoModel appInfoModel = new AppInfoModel();

                    appInfoModel.setAppLogo(info.loadIcon(getActivity().getPackageManager()));
                    appInfoModel.setAppName(info.loadLabel(getActivity().getPackageManager()).toString());
                    appInfoModel.setPackageName(info.packageName);

                    appInfoModels.add(appInfoModel);
                }
            }

            // This runs once after the loop, even if nothing matched, and replaces the adapter's
            // rows with the filtered list.
            adapter.setData(appInfoModels, true);
        }
    }
}
