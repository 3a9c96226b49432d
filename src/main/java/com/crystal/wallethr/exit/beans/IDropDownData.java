/*
 * Describes one dropdown option; ReasonForLeavingDrropDown implements it.
 */
package com.crystal.wallethr.exit.beans;

public interface IDropDownData {
    String getText();

    String getValue();

    String getId();

    boolean getDisabled();

    boolean getSelected();
}
