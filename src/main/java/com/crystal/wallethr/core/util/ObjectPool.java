package com.crystal.wallethr.core.util;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps released objects of one class for reuse. get() hands out a released object, or null when
 * none is kept, so the caller then builds a new one; recycle() takes an object back, up to a fixed
 * number. Safe to use from several threads.
 */
public class ObjectPool<T> {

    private static final int MAX_SIZE = 32;
    private static final Map<Class<?>, ObjectPool<?>> POOLS = new HashMap<>();

    private final Class<T> kclass;
    private final ArrayDeque<T> free = new ArrayDeque<>();

    public ObjectPool(Class<T> kclass) {
        this.kclass = kclass;
    }

    /**
     * The pool shared by all callers for the class, created on first use.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static ObjectPool getPool(Class<?> kclass) {
        synchronized (POOLS) {
            ObjectPool pool = POOLS.get(kclass);
            if (pool == null) {
                pool = new ObjectPool(kclass);
                POOLS.put(kclass, pool);
            }
            return pool;
        }
    }

    /**
     * A released object, or null when the pool is empty.
     */
    public synchronized T get() {
        return free.pollLast();
    }

    /**
     * Takes the object back for reuse. Objects of another class, an object already in the pool,
     * and objects beyond the pool's size are dropped.
     */
    public synchronized void recycle(T object) {
        if (object == null || !kclass.isInstance(object) || free.size() >= MAX_SIZE)
            return;
        for (T kept : free) {
            if (kept == object)
                return;
        }
        free.addLast(object);
    }
}
