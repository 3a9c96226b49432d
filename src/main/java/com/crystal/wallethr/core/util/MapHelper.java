package com.crystal.wallethr.core.util;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapHelper {

    /**
     * A map intent with a pin at the point, labelled with the given text.
     */
    public static Intent showLocationIntent(double latitude, double longitude, String label) {
        String point = latitude + "," + longitude;
        String query = label == null ? point : point + "(" + label + ")";
        Uri uri = Uri.parse("geo:" + point + "?q=" + Uri.encode(query, ",()"));
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * The address at the point from the platform geocoder: a list of at most one, empty when none
     * is known. Throws IOException when the geocoder service is not reachable.
     */
    public static List<Address> getAddress(Context context, double latitude, double longitude) throws IOException {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
        return addresses == null ? new ArrayList<Address>() : addresses;
    }

    /**
     * The address lines joined with ", ", or the locality parts when there are no lines.
     */
    public static String getAddress(Address address) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
            append(sb, address.getAddressLine(i));
        if (sb.length() == 0) {
            append(sb, address.getFeatureName());
            append(sb, address.getSubLocality());
            append(sb, address.getLocality());
            append(sb, address.getAdminArea());
            append(sb, address.getPostalCode());
            append(sb, address.getCountryName());
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String part) {
        if (StringUtil.isNullOrWhitespace(part))
            return;
        if (sb.length() > 0)
            sb.append(", ");
        sb.append(part.trim());
    }
}
