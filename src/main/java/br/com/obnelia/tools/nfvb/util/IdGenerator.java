package br.com.obnelia.tools.nfvb.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids of the list items, unique while the app runs.
 */
public final class IdGenerator {

    private static final IdGenerator INSTANCE = new IdGenerator();

    private final AtomicLong mLastId = new AtomicLong();

    private IdGenerator() {
    }

    public static IdGenerator getInstance() {
        return INSTANCE;
    }

    public long getNextId() {
        return mLastId.incrementAndGet();
    }
}
