/*
 * Turns numeric ticket state codes into a display label and a text color, using the same codes 10,
 * 11, 100 and 1000 in both switches.
 */
package com.crystal.wallethr.util;

import android.content.Context;

import com.crystal.wallethr.R;

public class TicketStatusHelper {

    /**
     * Code 0 gives "--" as a label distinct from "NA", which any other unlisted code returns.
     */
    public static String getTicketStatus(int stateCode) {
        String state = "NA";
        switch (stateCode) {
            case 0:
                state = "--";
                break;
            case 10:
                state = "Approval Pending";
                break;
            case 11:
                state = "Manager Rejected";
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
     * Every code not listed, 0 included, falls through to black; colors are resolved from the
     * given context's resources each call.
     */
    public static int getStatusColor(int stateCode, Context context) {
        int color;
        switch (stateCode) {
            case 10:
                color = context.getResources().getColor(R.color.orange);
                break;
            case 11:
                color = context.getResources().getColor(R.color.grey_500);
                break;
            case 100:
                color = context.getResources().getColor(R.color.blue);
                break;
            case 1000:
                color = context.getResources().getColor(R.color.green);
                break;
            default:
                color = context.getResources().getColor(R.color.black);
        }
        return color;
    }
}
