package com.crystal.wallethr.GeofenceView;

import com.crystal.wallethr.NewScreens_March_2022.Geofencefragment1;

/**
 * The geofence punch screen as the travel plan entry opens it; the screen itself is
 * Geofencefragment1.
 */
public class GeofenceFragment extends Geofencefragment1 {
}
