/*
 * Lazily creates one shared MyTaskService that keeps the Context given on first use.
 */
package com.crystal.wallethr.task.service;

import android.content.Context;

public class MyTaskService {
    Context context;
    public static MyTaskService TASK_INSTANCE;
    private MyTaskService(Context context){

        this.context=context;

    }
    /**
     * Later calls return the same instance and ignore their context argument.
     */
    public static MyTaskService getInstant(Context context){
        if(TASK_INSTANCE==null){
            TASK_INSTANCE=new MyTaskService(context);

        }
        return TASK_INSTANCE;
    }

}
