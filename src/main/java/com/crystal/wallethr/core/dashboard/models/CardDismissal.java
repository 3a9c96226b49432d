package com.crystal.wallethr.core.dashboard.models;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;

import java.util.List;

/**
 * What a card needs to take itself off the screen: the live list that the adapter shows (not a
 * copy), the adapter to notify (null in a RecyclerView row, whose view is taken out of its row
 * and the row out of the list) and the card's position in that list when its view was built.
 */
public class CardDismissal {

    public final List<AbstractDashboardCard> cards;
    public final BaseAdapter adapter;
    public final int position;
    /** The card at position when made; the view AbstractDashboardCard.getView built for it. */
    private final AbstractDashboardCard card;
    public View view;

    public CardDismissal(List<AbstractDashboardCard> cards, BaseAdapter adapter, int position) {
        this.cards = cards;
        this.adapter = adapter;
        this.position = position;
        this.card = cards != null && position >= 0 && position < cards.size() ? cards.get(position) : null;
    }

    /**
     * Removes the card from the shared list, tells it through onDismiss and refreshes the adapter
     * when there is one, or else takes the card's view out of its RecyclerView row. Returns the
     * removed card, or null when the list no longer holds it (an earlier dismissal took it).
     */
    public AbstractDashboardCard dismiss() {
        if (card == null || !cards.remove(card)) {
            return null;
        }
        card.onDismiss();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else if (view != null && view.getParent() instanceof ViewGroup) {
            View row = (View) view.getParent();
            ((ViewGroup) row).removeView(view);
            for (; row.getParent() instanceof View; row = (View) row.getParent()) {
                if (row.getParent() instanceof RecyclerView) {
                    RecyclerView list = (RecyclerView) row.getParent();
                    list.getAdapter().notifyItemRemoved(list.getChildAdapterPosition(row));
                    break;
                }
            }
        }
        return card;
    }
}
