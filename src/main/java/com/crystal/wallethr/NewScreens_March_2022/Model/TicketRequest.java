/*
 * Request body with two untyped values. The one-argument constructor sets only SyncDate, leaving
 * Search null until setSearch is called.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

public class TicketRequest {
    Object SyncDate;
    Object Search;

    public TicketRequest(){

    }
    public TicketRequest(Object syncDate){

        SyncDate=syncDate;
    }
    public Object getSyncDate() {
        return SyncDate;
    }

    public void setSyncDate(Object syncDate) {
        SyncDate = syncDate;
    }

    public Object getSearch() {
        return Search;
    }

    public void setSearch(Object search) {
        Search = search;
    }
}
