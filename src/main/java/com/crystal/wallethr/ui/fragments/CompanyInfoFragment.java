/*
 * Inflates the company information layout and, once the view exists, looks up its contact, title
 * and address text views.
 */
package com.crystal.wallethr.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.crystal.wallethr.R;

public class CompanyInfoFragment extends Fragment {

    TextView tv_company_info_contact;

    TextView tv_company_info_title;

    TextView tv_company_info_address;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.company_info, container, false);
    }

    /**
     * The views can only be found after onCreateView has returned the inflated layout, so the
     * lookups happen here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_company_info_contact = (TextView) view.findViewById(R.id.tv_company_info_contact) ;
        tv_company_info_title = (TextView) view.findViewById(R.id.tv_company_info_title);
        tv_company_info_address = (TextView) view.findViewById(R.id.tv_company_info_address);
    }

}
