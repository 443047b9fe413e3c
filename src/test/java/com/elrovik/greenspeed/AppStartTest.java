/*
 * Drives a fresh start through the privacy dialog into MainActivity, using Robolectric and the
 * stub server from AppTestSupport. It checks the stored consent flag, the account and config that
 * the start-up requests leave in KvStore, and the switch between the home and settings tabs. The
 * helper tab searches the activity's fragments for a tab and returns null when that tab has not
 * been added.
 */
package com.elrovik.greenspeed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.elrovik.greenspeed.shared.LoginedUserHolder;
import com.elrovik.greenspeed.views.home.HomeFragment;
import com.elrovik.greenspeed.views.main.MainActivity;
import com.elrovik.greenspeed.views.main.MainPrivacyActivity;
import com.elrovik.greenspeed.views.setting.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import lib.common.core.base.storage.KvStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start job: the privacy gate, the start-up requests after consent, and the two tabs. Also the
 * README's command to start the app the way Android does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestSupport {
    @Test
    public void freshInstallAsksConsentThenStartsUpAndShowsTabs() {
        MainPrivacyActivity privacy = launch(MainPrivacyActivity.class);
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        TextView content = policy.findViewById(R.id.content);
        assertEquals(4, ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class).length);

        policy.findViewById(R.id.submit).performClick();
        // Consent is stored as agreePrivacy=1 in the package-named preferences file, the same file
        // KvStore reads.
        assertEquals(1, privacy.getSharedPreferences(privacy.getPackageName(), Context.MODE_PRIVATE).getInt("agreePrivacy", 0));
        Intent next = shadowOf(privacy).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // After consent the app fetches a guest account and the config.
        await(AppTestSupport::startedUp);
        assertTrue(LoginedUserHolder.getInstance().getUser().getUid() != 0);
        assertEquals("CN", KvStore.getInstance().getString("kIpRegion", null));
        assertNotNull(KvStore.getInstance().getString("kApiProxyServers", null));
        assertEquals(1, KvStore.getInstance().getInt("kTxRegMobileFirst", 0));

        MainActivity main = launch(MainActivity.class, next);
        // The latest dialog is still the policy dialog, so MainActivity opens no dialog of its
        // own.
        assertSame(policy, ShadowDialog.getLatestDialog());
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        assertEquals(R.id.navigation_home, navigation.getSelectedItemId());
        assertTrue(tab(main, HomeFragment.class).isVisible());

        navigation.setSelectedItemId(R.id.navigation_mine);
        // tab returns null until the settings fragment is among the activity's fragments, so the
        // null check guards isVisible while await runs the main looper.
        await(() -> tab(main, SettingFragment.class) != null && tab(main, SettingFragment.class).isVisible());
        // Switching tabs hides the home fragment rather than removing it, since tab still finds
        // it.
        assertTrue(tab(main, HomeFragment.class).isHidden());

        // With agreePrivacy already stored, a second start shows no new policy dialog and goes
        // straight on to MainActivity.
        MainPrivacyActivity again = launch(MainPrivacyActivity.class);
        assertSame(policy, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Searches only the fragments added to the activity's support manager and returns the first
     * instance of the class or a subclass, otherwise null.
     */
    static <T extends Fragment> T tab(MainActivity main, Class<T> tabClass) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tabClass.isInstance(fragment)) {
                return tabClass.cast(fragment);
            }
        }
        return null;
    }
}
