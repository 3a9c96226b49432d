package com.crystal.wallethr.core.dashboard.models;

import android.widget.BaseAdapter;

import com.crystal.wallethr.core.dashboard.AbstractDashboardCard;

import java.util.List;

/**
 * What a card needs to take itself off the screen: the live list that the adapter shows (not a
 * copy), the adapter to notify (null for RecyclerView adapters, which rebind on their own) and
 * the card's position in that list.
 */
public class CardDismissal {

    public final List<AbstractDashboardCard> cards;
    public final BaseAdapter adapter;
    public final int position;

    public CardDismissal(List<AbstractDashboardCard> cards, BaseAdapter adapter, int position) {
        this.cards = cards;
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Removes the card at position from the shared list, tells it through onDismiss and refreshes
     * the adapter when there is one. Returns the removed card, or null when the position no
     * longer lies inside the list (for example after an earlier removal shifted it).
     */
    public AbstractDashboardCard dismiss() {
        if (cards == null || position < 0 || position >= cards.size()) {
            return null;
        }
        AbstractDashboardCard card = cards.remove(position);
        if (card != null) {
            card.onDismiss();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return card;
    }
}
