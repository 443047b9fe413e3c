package com.elrovik.greenspeed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elrovik.greenspeed.application.GreenSpeedApplication;
import com.elrovik.greenspeed.shared.LoginedUserHolder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import lib.common.core.base.storage.KvStore;
import sdk.startup.core.init.support.SdkInitializer;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in server at the address of the app's setting for each test, and destroys the
 * activities a test launched so that none of their fragments stays subscribed to EventBus.
 */
public abstract class AppTestSupport {
    protected StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final List<Throwable> threadErrors = Collections.synchronizedList(new ArrayList<>());
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void startServer() throws Exception {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> threadErrors.add(error));
        server = new StubServer(serverPort());
        server.start();
    }

    /** The port of the app's server setting. */
    protected static int serverPort() {
        return URI.create(RuntimeEnvironment.getApplication().getString(R.string.greenspeed_server_url)).getPort();
    }

    @After
    public void stopAll() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
        PayTask.answerPaidForTest(false);
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Destroys an activity that the test launched, as when the user leaves it. */
    protected void close(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                controllers.remove(controller);
                return;
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    /** Runs the main looper until the condition holds, as answers arrive from worker threads. */
    protected static void await(BooleanSupplier condition) {
        if (!poll(condition, 10000)) {
            fail("condition not met in time");
        }
    }

    /** Runs the main looper until the condition holds or the time is up, and tells which came. */
    private static boolean poll(BooleanSupplier condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Gives the replies in flight a second to be handled on RpcClient's threads, running the main
     * looper meanwhile, and fails if handling one threw.
     */
    protected void assertRepliesHandledWithoutError() {
        poll(() -> !threadErrors.isEmpty(), 1000);
        assertEquals(Collections.emptyList(), threadErrors);
    }

    protected static void install(String packageName, String label) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        app.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Stands in for the IWXAPI that MainPrivacyActivity registers: it keeps the requests sent to
     * WeChat, which is not installed here.
     */
    protected static List<BaseReq> recordWeChatRequests() {
        List<BaseReq> sent = new ArrayList<>();
        GreenSpeedApplication.setWxApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
        return sent;
    }

    /** The start-up work after consent: the config and a guest account from the server. */
    protected static void startUp() {
        SdkInitializer.init(RuntimeEnvironment.getApplication());
        await(AppTestSupport::startedUp);
    }

    /** Whether the start-up requests have brought a held user and the config's game list. */
    protected static boolean startedUp() {
        return LoginedUserHolder.getInstance().getUser() != null
                && KvStore.getInstance().getString("kGameList", null) != null;
    }
}
