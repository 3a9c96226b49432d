/*
 * Carries one validation group's summary: title, date, grouping id, an item count, progress and
 * total figures, a sort key, and deviation and completion flags. Every field has a plain getter
 * and setter with no checks, so ints stay zero, strings null and flags false until they are set.
 * Implementing Serializable lets an instance be written out through Java serialization.
 */
package com.crystal.wallethr.validationProcess.validationType;

import java.io.Serializable;

public class ValidationTypeModel implements Serializable {

    private String Title, Date, ValidationGroupingId;
    private int Count, Sort, Progress, Total;
    private boolean IsDeviated, Completed;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getValidationGroupingId() {
        return ValidationGroupingId;
    }

    public void setValidationGroupingId(String validationGroupingId) {
        ValidationGroupingId = validationGroupingId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    /**
     * The summary adapter sorts its cards ascending on this value before displaying them.
     */
    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public boolean isIsDeviated() {
        return IsDeviated;
    }

    public void setIsDeviated(boolean isDeviated) {
        IsDeviated = isDeviated;
    }

    public int getProgress() {
        return Progress;
    }

    public void setProgress(int progress) {
        Progress = progress;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public boolean isCompleted() {
        return Completed;
    }

    public void setCompleted(boolean completed) {
        Completed = completed;
    }
}
