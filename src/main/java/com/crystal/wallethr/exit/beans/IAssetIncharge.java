/*
 * Declares String getters only, pairing associate identity with an asset's id, name and serial
 * number.
 */
package com.crystal.wallethr.exit.beans;

public interface IAssetIncharge {
    String getAssociateCode();

    String getAssociateId();

    String getAssociateName();

    String getSerialNumber();

    String getAssetId();

    String getAssetName();
}
