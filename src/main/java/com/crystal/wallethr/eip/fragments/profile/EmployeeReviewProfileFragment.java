/*
 * Renders the employee reviews of a serialized ApiProfile as one card per named review, each
 * listing dated remarks. The profile is put into the fragment's arguments by create and read back
 * in onCreate. onCreateView inflates the layout and finds the card container. Each onResume
 * rebuilds the cards when the permission check passes, and falls back to a no-records layout when
 * no card was added.
 */
package com.crystal.wallethr.eip.fragments.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.util.DateTimeHelper;
import com.crystal.wallethr.core.util.RequestUtilHelper;
import com.crystal.wallethr.core.util.StringUtil;
import com.crystal.wallethr.eip.beans.profile.ApiProfile;
import com.crystal.wallethr.eip.beans.profile.EmployeeReview;
import com.crystal.wallethr.eip.beans.profile.EmployeeReviewItem;

import java.util.List;

public class EmployeeReviewProfileFragment extends Fragment {


    private static final String PROFILE = "AssociateProfile";
    public static final String TAG = "EmployeeReviewProfileFragment";

    private View view;

    private ApiProfile mProfile = null;
    LinearLayout cardsContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey(PROFILE)) {
            // mProfile stays null without this argument, and loadEmployeeReviewInfo dereferences
            // it without a check, so the fragment should be built through create.
            mProfile = (ApiProfile) getArguments().getSerializable(PROFILE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.profile_emp_review, container, false);
        setUpView();

        return view;
    }

    private void setUpView() {
        cardsContainer = view.findViewById(R.id.cards_container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the cards reflect the current profile; if the check fails, the
        // container keeps whatever it already shows.
        if (RequestUtilHelper.checkPermission_33(getContext(), RequestUtilHelper.WALLETHR_ALL_MESSAGES)) {
            loadEmployeeReviewInfo();
        }
    }

    private void loadEmployeeReviewInfo() {
        List<EmployeeReview> reviewsList = mProfile.getEmployeeReviews().getEmployeeReviews();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Clearing first stops repeated resumes from appending a second copy of every card.
        cardsContainer.removeAllViews();

        boolean hasReviewCard = false;
        for(int y = 0; y < reviewsList.size(); y ++){
            EmployeeReview review = reviewsList.get(y);
            if(!StringUtil.isNullOrEmpty(review.getEmployeeReviewName())){
                View cardView = inflater.inflate(R.layout.profile_emp_review_card, cardsContainer, false);
                ((TextView) cardView.findViewById(R.id.profile_emp_review_card_title)).setText(review.getEmployeeReviewName());

                LinearLayout linearLayout = cardView.findViewById(R.id.profile_emp_reviews_container);
                List<EmployeeReviewItem> itemList = review.getItems();
                // A named review becomes a card only when it has at least one item, even if the
                // filter below skips all of them; two items with null dates still give a card
                // showing just its title.
                if(itemList != null && itemList.size() > 0){
                    for(int i = 0; i < itemList.size(); i ++){
                        EmployeeReviewItem employeeReviewItem = itemList.get(i);
                        // An entry needs both a date, formatted with MMM_DD_YYYY, and non-empty
                        // remarks.
                        if(employeeReviewItem.getDate() != null && !StringUtil.isNullOrEmpty(employeeReviewItem.getRemarks())){
                            View itemViewLayout = inflater.inflate(R.layout.profile_emp_review_entry, linearLayout, false);

                            ((TextView) itemViewLayout.findViewById(R.id.date)).setText(DateTimeHelper.MMM_DD_YYYY.format(employeeReviewItem.getDate()));
                            ((TextView) itemViewLayout.findViewById(R.id.remark)).setText(employeeReviewItem.getRemarks());

                            linearLayout.addView(itemViewLayout);
                        }
                    }

                    cardsContainer.addView(cardView);
                    hasReviewCard = true;
                }
            }
        }


        // Reached for an empty list, or when every review is unnamed or has a null or empty item
        // list.
        if(!hasReviewCard) {
            View noRecordsFound = inflater.inflate(R.layout.no_records_found, cardsContainer, false);
            cardsContainer.addView(noRecordsFound);
        }


    }


    /**
     * The profile is stored under the same key onCreate reads, so it survives fragment recreation
     * with the arguments.
     */
    public static EmployeeReviewProfileFragment create(ApiProfile profile) {
        EmployeeReviewProfileFragment fragment = new EmployeeReviewProfileFragment();
        Bundle args = new Bundle();
        args.putSerializable(PROFILE, profile);
        fragment.setArguments(args);
        return fragment;
    }

}
