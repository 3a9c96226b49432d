/*
 * Turns travel status codes, or status words, into display labels and text colors. Codes handled
 * by getStatus (3, 7) and getBookingStatus (11, 88) share one numeric color switch, while a second
 * overload colors by status text instead.
 */
package com.crystal.wallethr.util;

import android.content.Context;

import com.crystal.wallethr.R;

public class TravelStatusHelper {
    /**
     * Unlisted codes give "NA"; 0 gives "--" as a separate placeholder.
     */
    public static String getStatus(int statusCode){
        String state = "NA";
        switch (statusCode){
            case 0:
                state = "--";
                break;
            case 3:
                state = "Pending";
                break;
            case 7:
                state = "Completed";
                break;
            case 100:
                state = "Open";
                break;
            case 1000:
                state = "Closed";
                break;
        }
        return state;
    }

    /**
     * Only booking codes 11 and 88 have labels; every other code, including those getStatus knows,
     * yields "NA".
     */
    public static String getBookingStatus(int statusCode){
        String state = "NA";
        switch (statusCode){
            case 11:
                state = "Book";
                break;
            case 88:
                state = "Cancel";
                break;
        }
        return state;
    }

    public static int getStatusColor(int statusCode, Context context){
        int color;
        switch (statusCode){
            case 3:
                color = context.getResources().getColor(R.color.blue);
                break;
            case 7:
                color = context.getResources().getColor(R.color.green);
                break;
            case 11:
                color = context.getResources().getColor(R.color.grey_500);
                break;
            case 88:
            // 888 shares red with booking cancel code 88, although neither label method maps 888.
            case 888:
                color = context.getResources().getColor(R.color.red);
                break;
            default:
                color = context.getResources().getColor(R.color.black);

        }
        return color;
    }

    /**
     * Compares the whole string ignoring case but without trimming, so "Approved " stays black;
     * "APPROVED" turns green. A null statusCode throws NullPointerException on the first
     * comparison.
     */
    public static int getStatusColor(String statusCode, Context context){
        int color= context.getResources().getColor(R.color.black);
        if(statusCode.equalsIgnoreCase("Pending")){
            color = context.getResources().getColor(R.color.blue);
        }
        else if(statusCode.equalsIgnoreCase("Approved")){
            color = context.getResources().getColor(R.color.green);
        }
        else if(statusCode.equalsIgnoreCase("Plan Cancelled")){
            color = context.getResources().getColor(R.color.red);
        }
        else if(statusCode.equalsIgnoreCase("Rejected")) {
            color = context.getResources().getColor(R.color.status_rejected);
        }
        return color;
    }

}
