/*
 * Read-only view of a task's identity, assignment and associate details, so code can handle task
 * models through one type; TaskMyOtherTaskModel implements it.
 */
package com.crystal.wallethr.task.beans;

import java.util.UUID;

public interface ITaskStatus {

    public UUID getTaskId();
    public String getTaskName();
    public int getAssignBy();
    public String getAssociateCode();

    public String getAssociateToCode();
    public String getAssociateName();

    public String getTaskNumber();
}
