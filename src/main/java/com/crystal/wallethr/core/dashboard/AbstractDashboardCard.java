package com.crystal.wallethr.core.dashboard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.crystal.wallethr.R;
import com.crystal.wallethr.core.dashboard.models.CardDismissal;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A card on the dashboard and the request lists. A card fills its own body and footer; getView
 * puts them into a frame with the header above. Subclasses are also stored beans, so this class
 * keeps no fields of its own.
 */
public abstract class AbstractDashboardCard {

    /**
     * Two-letter sub-headers that mark the card kind instead of carrying text: "NT" a card without
     * a mail action, "MT" one with a mail action, "PT" a poll. They are never shown.
     */
    private static final Set<String> SUB_HEADER_MARKERS = new HashSet<>(Arrays.asList("NT", "MT", "PT"));

    /**
     * Layout variant of the card, as chosen by the card itself.
     */
    public abstract int getViewId();

    /**
     * Kind of card. Dismissal code picks the table to update by this number.
     */
    public abstract int getItemTypeId();

    public abstract String getHeader(Context context);

    public abstract String getSubHeader();

    /**
     * Inflates the body into parent (attached), and may return null when the card has no body.
     */
    public abstract View getBody(Activity context, LayoutInflater inflater, ViewGroup parent, CardDismissal cardDismissal);

    /**
     * Inflates the footer into parent (attached), or returns null when the card has none.
     */
    public abstract View getFooter(Context context, ViewGroup parent);

    /**
     * Called when the card has been taken off the list.
     */
    public abstract void onDismiss();

    /**
     * Called when the user taps the card. Its view takes no clicks itself, so that the list
     * holding it gets the gestures (item click, long press, swipe).
     */
    public abstract void onClick(Context context);

    /**
     * The card's mail (or send) action.
     */
    public abstract void mailWish(Context context, CardDismissal cardDismissal);

    /**
     * Builds a new view for this card every call. The frame's header row shows getHeader and the
     * sub-header text; it is hidden when the body brings a header of its own (a tvHeader view),
     * so the title is not shown twice. The footer area is hidden when the card adds nothing to it.
     */
    public View getView(final Activity context, CardDismissal cardDismissal) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.core_dashboard_card, null, false);
        ViewGroup body = root.findViewById(R.id.core_card_body);
        ViewGroup footer = root.findViewById(R.id.core_card_footer);
        View headerRow = root.findViewById(R.id.core_card_header_row);
        TextView header = root.findViewById(R.id.core_card_header);
        TextView subHeader = root.findViewById(R.id.core_card_subheader);

        getBody(context, inflater, body, cardDismissal);
        getFooter(context, footer);
        footer.setVisibility(footer.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        String headerText = getHeader(context);
        String subHeaderText = getSubHeader();
        if (subHeaderText != null && SUB_HEADER_MARKERS.contains(subHeaderText)) {
            subHeaderText = null;
        }
        boolean bodyHasHeader = body.findViewById(R.id.tvHeader) != null;
        if (bodyHasHeader || (TextUtils.isEmpty(headerText) && TextUtils.isEmpty(subHeaderText))) {
            headerRow.setVisibility(View.GONE);
        } else {
            header.setText(headerText);
            subHeader.setText(subHeaderText);
            subHeader.setVisibility(TextUtils.isEmpty(subHeaderText) ? View.GONE : View.VISIBLE);
        }

        if (cardDismissal != null) {
            cardDismissal.view = root;
        }
        return root;
    }

    /**
     * Opens a screen from a card, in the hosting activity's mainContainer, the way the app's
     * fragments do (BaseFragment.showFragment).
     */
    public void showFragment(Context context, Fragment fragment, String title, boolean addToBackStack) {
        if (!(context instanceof AppCompatActivity))
            return;
        AppCompatActivity activity = (AppCompatActivity) context;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.mainContainer, fragment);
        if (!TextUtils.isEmpty(title)) {
            transaction.setBreadCrumbTitle(title);
            if (activity.getSupportActionBar() != null)
                activity.getSupportActionBar().setTitle(title);
        }
        if (addToBackStack)
            transaction.addToBackStack("fragment_" + fragment.getClass());
        transaction.commitAllowingStateLoss();
    }
}
