/*
 * Callback reporting an event's name, balance and id.
 */
package com.crystal.wallethr.chatbot;

public interface IEventBalance {
    void eventBalance(String eventName, double balance, int eventId);
}
