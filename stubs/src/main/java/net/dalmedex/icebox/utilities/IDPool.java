/*
 * Stand-in for the host CAD program, which cannot be had here: only the members the plug-in uses.
 */
package net.dalmedex.icebox.utilities;

import java.util.concurrent.atomic.AtomicInteger;

public class IDPool
{
    private static final IDPool POOL = new IDPool();

    private final AtomicInteger lastId = new AtomicInteger();

    public static IDPool getIDPool()
    {
        return POOL;
    }

    public int getUniqueId()
    {
        return lastId.incrementAndGet();
    }

    /**
     * Marks an id read from a file as used: the pool hands out only higher ones.
     */
    public void reserveId(int id)
    {
        lastId.accumulateAndGet(id, Math::max);
    }
}
