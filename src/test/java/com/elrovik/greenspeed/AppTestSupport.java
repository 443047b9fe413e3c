package com.elrovik.greenspeed;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.elrovik.greenspeed.shared.LoginedUserHolder;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lib.common.core.base.storage.KvStore;
import sdk.startup.core.init.support.SdkInitializer;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in server at the address of the app's setting for each test, and destroys the
 * activities a test launched so that none of their fragments stays subscribed to EventBus.
 */
public abstract class AppTestSupport {
    protected StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        String address = RuntimeEnvironment.getApplication().getString(R.string.greenspeed_server_url);
        server = new StubServer(URI.create(address).getPort());
        server.start();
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
    }

    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    /** Runs the main looper until the condition holds, as answers arrive from worker threads. */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The start-up work after consent: the config and a guest account from the server. */
    protected static void startUp() {
        SdkInitializer.init(RuntimeEnvironment.getApplication());
        await(() -> LoginedUserHolder.getInstance().getUser() != null
                && KvStore.getInstance().getString("kGameList", null) != null);
    }
}
