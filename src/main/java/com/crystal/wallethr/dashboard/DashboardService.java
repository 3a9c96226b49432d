/*
 * Gathers dashboard cards from installed packages that share this app's package prefix and signing
 * certificate. For each such package it creates a code-loading package context, loads a provider
 * factory class through that package's class loader, constructs it with the package context, and
 * reflectively calls getProviders. Each provider's getDataFromDB cards are appended to one result
 * list. Failures are caught per package, so one bad package only drops its own cards. getAllCards
 * takes the factory class suffix from the caller, while getSubordinateCards uses a fixed one.
 */
package com.crystal.wallethr.dashboard;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;
import com.crystal.wallethr.core.dashboard.IDashboardItemProvider;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DashboardService {

    private static final String TAG = "DashboardService";
    private static String FIELDTRAC_PACKAGE = "com.crystal.wallethr.fieldtrac";
    /**
     * Matched with startsWith, so the base package itself and any package named beneath it pass.
     */
    private static final String WALLET_HR_PACKAGE_PREFIX = "com.crystal.wallethr";

    /**
     * True only for SIGNATURE_MATCH; every other result from checkSignatures, including an unknown
     * package, gives false.
     */
    private static boolean isSignedLikeThisApp(PackageManager pm, Context context, String packageName) {
        return pm.checkSignatures(context.getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH;
    }

    /**
     * factorySuffix is concatenated straight onto the package name, so it must start with a dot:
     * ".dashboard.X" becomes "com.crystal.wallethr.dashboard.X".
     */
    public static List<AbstractDashboardCard> getAllCards(Context context, String factorySuffix) {
        List<AbstractDashboardCard> result = new ArrayList<AbstractDashboardCard>();
        String packageName = "";
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo info : packages) {
            packageName = info.packageName;

            // The prefix test short-circuits, so signatures are compared only for packages with
            // the right name.
            if (packageName.startsWith(WALLET_HR_PACKAGE_PREFIX) && isSignedLikeThisApp(pm, context, packageName)) {

                try {
                    // CONTEXT_INCLUDE_CODE is what lets getClassLoader below load the other
                    // package's classes; the context is created even for matching packages that
                    // the next check then skips.
                    Context tempContext = context.getApplicationContext().createPackageContext(packageName, Context.CONTEXT_INCLUDE_CODE
                            | Context.CONTEXT_IGNORE_SECURITY);

                    // Only the base package and the talentx package get past the next check. For
                    // "com.crystal.wallethr.talentx" the class name is built from the base name
                    // but loaded through the talentx class loader, so if both are installed, both
                    // factories run and both sets of cards are added.
                    String calledPackageName = (packageName.equals("com.crystal.wallethr.talentx")) ? "com.crystal.wallethr" : packageName;

                    if (calledPackageName.equals("com.crystal.wallethr")) {
                        // load the provider factory through the package's own class loader
                        Class<?> myClass = tempContext.getClassLoader().loadClass(calledPackageName + factorySuffix);
                        // The factory must expose a public constructor taking exactly a Context,
                        // otherwise NoSuchMethodException skips this package.
                        Constructor<?> constructor = myClass.getConstructor(new Class[]{Context.class});
                        // The factory receives the other package's context, not the caller's.
                        Object instance = constructor.newInstance(new Object[]{tempContext});
                        Method m = myClass.getMethod("getProviders");
                        // Unchecked cast; a wrong element type surfaces only when the loop reads
                        // an element.
                        List<IDashboardItemProvider> items = (List<IDashboardItemProvider>) m.invoke(instance);
                        if (items != null) {
                            for (IDashboardItemProvider provider : items) {
                                // Cards keep provider order; if a provider returns null, addAll
                                // throws, the catch-all ends this package's loop, and cards
                                // already added stay in the result.
                                List<AbstractDashboardCard> cards = provider.getDataFromDB();
                                result.addAll(cards);
                            }
                        }
                    }


                } catch (ClassNotFoundException e) {
                    Log.e(TAG, "ERROR: ", e);
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    Log.e(TAG, "ERROR: ", e);
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    Log.e(TAG, "ERROR: ", e);
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "ERROR: ", e);
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e(TAG, "ERROR: ", e);
                }
            }
        }
        // Empty when no package qualifies or every qualifying package failed.
        return result;
    }


    /**
     * Same scan and reflective flow as getAllCards, but always loads the subordinate provider
     * factory from the base package name.
     */
    public static List<AbstractDashboardCard> getSubordinateCards(Context context) {
        List<AbstractDashboardCard> result = new ArrayList<AbstractDashboardCard>();
        String packageName = "";
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo info : packages) {
            packageName = info.packageName;

            if (packageName.startsWith(WALLET_HR_PACKAGE_PREFIX) && isSignedLikeThisApp(pm, context, packageName)) {

                try {
                    Context tempContext = context.getApplicationContext().createPackageContext(packageName, Context.CONTEXT_INCLUDE_CODE
                            | Context.CONTEXT_IGNORE_SECURITY);

                    String calledPackageName = (packageName.equals("com.crystal.wallethr.talentx")) ? "com.crystal.wallethr" : packageName;

                    if (calledPackageName.equals("com.crystal.wallethr")) {
                        // load the provider factory through the package's own class loader
                        Class<?> myClass = tempContext.getClassLoader().loadClass(calledPackageName + ".dashboard.SubordinateDashboardProviderFactory");
                        Constructor<?> constructor = myClass.getConstructor(new Class[]{Context.class});
                        Object instance = constructor.newInstance(new Object[]{tempContext});
                        Method m = myClass.getMethod("getProviders");
                        List<IDashboardItemProvider> items = (List<IDashboardItemProvider>) m.invoke(instance);
                        if (items != null) {
                            for (IDashboardItemProvider provider : items) {
                                List<AbstractDashboardCard> cards = provider.getDataFromDB();
                                result.addAll(cards);
                            }
                        }
                    }


                } catch (ClassNotFoundException e) {
                    Log.e(TAG, "ERROR: ", e);
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    Log.e(TAG, "ERROR: ", e);
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    Log.e(TAG, "ERROR: ", e);
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "ERROR: ", e);
                    e.printStackTrace();
                } catch (Exception e) {
                    Log.e(TAG, "ERROR: ", e);
                }
            }
        }
        return result;
    }

}
