/*
 * Plain holder for an asset's id, name and SerailNumber together with an associate's code, id and
 * name. It has public fields and getter/setter pairs, with no serialization annotations.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

public class AssetInChargeDetails{
  public int AssetId;
  public String AssetName;
  public String AssociateCode;
  public int AssociateId;
  public String AssociateName;
  public String SerailNumber;
  public void setAssetId(int AssetId) {
   this.AssetId=AssetId;
  }
  public int getAssetId() {
   return AssetId;
  }
  public void setAssetName(String AssetName) {
   this.AssetName=AssetName;
  }
  public String getAssetName() {
   return AssetName;
  }
  public void setAssociateCode(String AssociateCode) {
   this.AssociateCode=AssociateCode;
  }
  public String getAssociateCode() {
   return AssociateCode;
  }
  public void setAssociateId(int AssociateId) {
   this.AssociateId=AssociateId;
  }
  public int getAssociateId() {
   return AssociateId;
  }
  public void setAssociateName(String AssociateName) {
   this.AssociateName=AssociateName;
  }
  public String getAssociateName() {
   return AssociateName;
  }
  public void setSerailNumber(String SerailNumber) {
   this.SerailNumber=SerailNumber;
  }
  public String getSerailNumber() {
   return SerailNumber;
  }
 }
