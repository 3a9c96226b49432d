/*
 * Describes one approval level; getManagers returns plain Objects, so callers must cast each
 * element.
 */
package com.crystal.wallethr.exit.beans;

import java.util.List;

public interface IExitApprovalData {
    int getLevelNumber();

    String getLevelName();

    boolean IsDeviated();

    List<Object> getManagers();
}
