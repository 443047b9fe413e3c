package lib.common.core.base.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrovik.greenspeed.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds the fragment's view as a plain title bar above the layout of getLayoutId(). Subclasses
 * fill the bar in initTitleBar (hidden unless it returns true), set up their views in initViews,
 * and get messages sent to getHandler() on the main thread in handleMessage.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;

    private final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);

    private TextView titleText;
    private ImageView titleLeftButton;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readArguments();

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        View titleBar = inflater.inflate(R.layout.layout_title_bar, root, false);
        titleText = titleBar.findViewById(R.id.title_bar_text);
        titleLeftButton = titleBar.findViewById(R.id.title_bar_left);
        root.addView(titleBar);
        root.addView(inflater.inflate(getLayoutId(), root, false));

        titleBar.setVisibility(initTitleBar() ? View.VISIBLE : View.GONE);
        initViews(root);

        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    protected void readArguments() {
    }

    protected void initViews(View view) {
    }

    public boolean initTitleBar() {
        return false;
    }

    protected void setTitle(String title) {
        titleText.setText(title);
    }

    protected void setLeftButton(int iconRes, View.OnClickListener listener) {
        titleLeftButton.setImageResource(iconRes);
        titleLeftButton.setOnClickListener(listener);
    }

    public boolean useEventBus() {
        return false;
    }

    protected Handler getHandler() {
        return handler;
    }

    /**
     * Runs the action on the main thread if the fragment still has its activity by then, so a
     * reply that arrives after the user has left the screen updates nothing.
     */
    public void runOnUiThread(Runnable action) {
        handler.post(() -> {
            if (getActivity() != null) {
                action.run();
            }
        });
    }

    protected boolean handleMessage(Message msg) {
        return false;
    }
}
