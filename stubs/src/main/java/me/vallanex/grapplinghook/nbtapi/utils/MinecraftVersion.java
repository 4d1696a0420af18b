// Stand-in for NBT-API (not served by any registry here).
package me.vallanex.grapplinghook.nbtapi.utils;

/** No metrics, no package check: the switches only record the call. */
public enum MinecraftVersion {
    MC1_12_R1, MC1_13_R1, MC1_16_R3, MC1_20_R1;

    private static boolean bStatsDisabled;
    private static boolean packageWarningDisabled;

    public static void disableBStats() { bStatsDisabled = true; }

    public static void disablePackageWarning() { packageWarningDisabled = true; }

    /** Stand-in only. */
    public static boolean isBStatsDisabled() { return bStatsDisabled; }

    /** Stand-in only. */
    public static boolean isPackageWarningDisabled() { return packageWarningDisabled; }
}
