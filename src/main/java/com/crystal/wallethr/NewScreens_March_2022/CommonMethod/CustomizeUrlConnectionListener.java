package com.crystal.wallethr.NewScreens_March_2022.CommonMethod;

/**
 * The listener interface for receiving CustomizeUrlConnection events.
 */
public interface CustomizeUrlConnectionListener
{
 /**
  * Process finish.
  *
  * @param result the result
  * @param statusCode the status code
  * @param description the description
  * @param webmethodName the webmethod name
  */
 void processFinish(String result, int statusCode, String description, String webmethodName);
}
