// Stand-in for the analytics SDK (com.talvetra.molive.statistic): keeps the player's network type
// (0: connected, 1: not) that its reports carry.
package com.talvetra.molive.statistic;

public final class StatisticHelper {
    private static int playerNetType;

    private StatisticHelper() {
    }

    public static void setPlayerNetType(int netType) {
        playerNetType = netType;
    }
}
