/*
 * Bundles a command string, rejection remarks, approval, expense and travel ids, and lists of
 * SettlementDetailModel and TravelAdvance rows, all set through setters on a default-constructed
 * object.
 */
package com.crystal.wallethr.NewScreens_March_2022.Model;

import com.crystal.wallethr.travel.beans.SettlementDetailModel;
import com.crystal.wallethr.travel.beans.TravelAdvance;

import java.util.List;

public class TravelSettlementDetails {
    /**
     * All fields are package-private with no initial values, so the ids stay 0 and the strings and
     * lists stay null unless the matching setter is called.
     */
    String Command;
    String RejectionRemarks;
    int ExpenseApprovalId;
    List<SettlementDetailModel> settlementDetails;
    int ExpenseId;
    int TravelId;
    List<TravelAdvance> travelAdvance;

    public List<TravelAdvance> getTravelAdvance() {
        return travelAdvance;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so edits to that list after the call
     * change this object too.
     */
    public void setTravelAdvance(List<TravelAdvance> travelAdvance) {
        this.travelAdvance = travelAdvance;
    }

    public List<SettlementDetailModel> getSettlementDetails() {
        return settlementDetails;
    }

    public void setSettlementDetails(List<SettlementDetailModel> settlementDetails) {
        this.settlementDetails = settlementDetails;
    }

    public int getExpenseId() {
        return ExpenseId;
    }

    public void setExpenseId(int expenseId) {
        ExpenseId = expenseId;
    }

    public int getTravelId() {
        return TravelId;
    }

    public void setTravelId(int travelId) {
        TravelId = travelId;
    }

    public String getCommand() {
        return Command;
    }

    public void setCommand(String command) {
        Command = command;
    }

    public String getRejectionRemarks() {
        return RejectionRemarks;
    }

    public void setRejectionRemarks(String rejectionRemarks) {
        RejectionRemarks = rejectionRemarks;
    }

    public int getExpenseApprovalId() {
        return ExpenseApprovalId;
    }

    public void setExpenseApprovalId(int expenseApprovalId) {
        ExpenseApprovalId = expenseApprovalId;
    }
}
