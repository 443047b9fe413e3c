package com.elrovik.greenspeed.base.utils;

import android.os.SystemClock;
import android.provider.Settings;

import lib.common.base.app.runtime.AppRuntime;
import lib.common.core.base.storage.KvStore;

/**
 * Tracks server time as the last synced value plus elapsed realtime since, so changes to the
 * device wall clock do not shift it.
 */
public class ServerTimeClock {
    private static ServerTimeClock instance = null;

    private long nextRowIdBase;
    private long syncElapsedTime = 0;
    // Time system current time millis sync from the server
    private long serverTime = 0;

    public static ServerTimeClock getInstance() {
        if(ServerTimeClock.instance != null) {
            return ServerTimeClock.instance;
        }
        return (ServerTimeClock.instance = new ServerTimeClock());
    }

    public long getServerTime() {
        // Example: synced 1,000,000 at elapsed 5,000; at elapsed 8,000 this returns 1,003,000.
        return serverTime + (SystemClock.elapsedRealtime() - syncElapsedTime);
    }

    public synchronized void setServerTime(long newTime) {
        syncElapsedTime = SystemClock.elapsedRealtime();
        serverTime = newTime;
        KvStore.getInstance().putLong(".kServerTime", serverTime);
        KvStore.getInstance().putLong(".kClientLocalTime", syncElapsedTime);
        KvStore.getInstance().putInt(".kBootCount", bootCount());
    }

    private ServerTimeClock() {
        reserveRowIdRange();
        loadServerTime();
    }

    /**
     * Each construction advances the stored base by 10000 and saves it, so each process starts
     * from a fresh block.
     */
    void reserveRowIdRange() {
        nextRowIdBase = KvStore.getInstance().getLong("NEXT_ROWID_RANGEBEGIN", 0l);
        nextRowIdBase += 10000;
        KvStore.getInstance().putLong("NEXT_ROWID_RANGEBEGIN", nextRowIdBase);
    }

    void loadServerTime() {
        if(0 != serverTime) {
            return;
        }

        serverTime = KvStore.getInstance().getLong(".kServerTime", 0l);
        syncElapsedTime = KvStore.getInstance().getLong(".kClientLocalTime", 0l);

        // elapsedRealtime restarts at boot; a saved sync point later than now, or another boot
        // count than the one saved with it, means a reboot, so the stored pair is dropped for the
        // local wall clock.
        if((0 == serverTime) || (SystemClock.elapsedRealtime() < syncElapsedTime)
                || (KvStore.getInstance().getInt(".kBootCount", 0) != bootCount())) {
            // has no server to sync, so current time is guess
            serverTime = System.currentTimeMillis();
            syncElapsedTime = SystemClock.elapsedRealtime();
        }
    }

    private static int bootCount() {
        return Settings.Global.getInt(AppRuntime.getContext().getContentResolver(), Settings.Global.BOOT_COUNT, 0);
    }
}
