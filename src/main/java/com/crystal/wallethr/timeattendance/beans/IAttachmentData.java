/*
 * Read contract for attachment metadata: several name forms, a type and an int size.
 */
package com.crystal.wallethr.timeattendance.beans;

public interface IAttachmentData {

	public String getName();

	public String getFileName();

	public String getActualfileName();

	public String getSaveName();

	public String getType();

	public int getSize();
}
