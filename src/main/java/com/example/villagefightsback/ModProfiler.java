package com.example.villagefightsback;

import java.util.Map;
import java.util.TreeMap;

/** Keeps the running time of each timed section of the mod and logs the totals at debug level once a minute. */
public final class ModProfiler {
    private static final long LOG_INTERVAL_NANOS = 60_000_000_000L;
    /** Section -> nanoseconds spent in it since the game started. */
    private static final Map<String, Long> TOTALS = new TreeMap<>();
    private static long lastLog = System.nanoTime();

    private ModProfiler() {}

    public static long now() {
        return System.nanoTime();
    }

    /** Adds the time since {@code start}, a value of {@link #now()}, to the section. */
    public static void add(String section, long start) {
        long t = System.nanoTime();
        TOTALS.merge(section, t - start, Long::sum);
        if (t - lastLog < LOG_INTERVAL_NANOS) return;
        lastLog = t;
        StringBuilder sb = new StringBuilder();
        TOTALS.forEach((s, nanos) -> sb.append(sb.length() > 0 ? ", " : "").append(s).append(' ').append(nanos / 1_000_000).append(" ms"));
        TheVillageFightsBack.LOGGER.debug("[The Village Fights Back] time spent so far: {}", sb);
    }
}
