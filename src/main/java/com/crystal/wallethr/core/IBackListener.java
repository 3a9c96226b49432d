package com.crystal.wallethr.core;

/**
 * A fragment that wants the first say on the back key.
 */
public interface IBackListener {

    /**
     * Returns true when the fragment consumed the back press (for example by popping its own child
     * back stack), false to let the activity handle it.
     */
    boolean onBackPressed();
}
