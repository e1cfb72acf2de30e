package com.example.villagefightsback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.GlobalPos;

/**
 * Each brain node's reflex log: a line whenever the node acts on its own. Held in memory only,
 * so the log starts empty after a restart.
 */
public final class BrainReflexes {
    private static final int LOG_SIZE = 10;
    private static final Map<GlobalPos, LinkedList<String>> LOGS = new HashMap<>();

    private BrainReflexes() {}

    public static void add(GlobalPos node, String line) {
        LinkedList<String> log = LOGS.computeIfAbsent(node, k -> new LinkedList<>());
        log.add(line);
        if (log.size() > LOG_SIZE) log.removeFirst();
    }

    public static void clear() {
        LOGS.clear();
    }

    /** The node's last 10 lines, oldest first. */
    public static List<String> logFor(GlobalPos node) {
        LinkedList<String> log = LOGS.get(node);
        return log == null ? new ArrayList<>() : new ArrayList<>(log);
    }
}
