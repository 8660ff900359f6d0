package com.brivelix.devildeveloper.internetusage.utils;

import android.net.TrafficStats;

import java.util.Arrays;
import java.util.List;

public class RetrieveData {
    private static long lastRx = -1, lastTx;

    /** The bytes received and sent since the previous call; 0 and 0 on the first. */
    public static List<Long> findData() {
        long rx = TrafficStats.getTotalRxBytes(), tx = TrafficStats.getTotalTxBytes();
        List<Long> data = lastRx < 0 ? Arrays.asList(0L, 0L) : Arrays.asList(rx - lastRx, tx - lastTx);
        lastRx = rx;
        lastTx = tx;
        return data;
    }
}
