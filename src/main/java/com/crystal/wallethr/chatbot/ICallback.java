/*
 * Callback that receives a detect-intent response.
 */
package com.crystal.wallethr.chatbot;

import com.google.cloud.dialogflow.v2beta1.DetectIntentResponse;

public interface ICallback {
    void dialogFlowResponse(DetectIntentResponse response);
}
