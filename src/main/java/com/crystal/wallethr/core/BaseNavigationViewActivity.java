package com.crystal.wallethr.core;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that host fragments under a navigation view.
 */
public abstract class BaseNavigationViewActivity extends AppCompatActivity {

    /**
     * Only grows. Fragments add it to their back stack entry names so that each name is unique,
     * even when the same fragment class is pushed twice.
     */
    public static long fragmentCounter = 0;
}
