package com.crystal.wallethr.core.beans;

import java.util.List;

/**
 * A sync page whose ToDate ends the window the server has sent; ToDateSyncHelper keeps it.
 */
public class SyncToDateResponse<D extends List<?>> extends SyncResponse<D> {
}
