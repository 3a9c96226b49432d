package com.crystal.wallethr.core.util;

import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crystal.wallethr.core.R;

/**
 * A view holder for list rows: each child view is looked up once by id and then kept, and the
 * holder itself is kept on the row view, so a recycled row reuses it.
 */
public class ViewHolderMap {

    private final View parent;
    private final SparseArray<View> views = new SparseArray<>();

    private ViewHolderMap(View parent) {
        this.parent = parent;
    }

    /**
     * The holder kept on the row view, created on first use.
     */
    public static ViewHolderMap getViewHolder(View view) {
        Object tag = view.getTag(R.id.tag_view_holder_map_core);
        if (tag instanceof ViewHolderMap)
            return (ViewHolderMap) tag;
        ViewHolderMap holder = new ViewHolderMap(view);
        view.setTag(R.id.tag_view_holder_map_core, holder);
        return holder;
    }

    /**
     * The row view this holder belongs to.
     */
    public View getParent() {
        return parent;
    }

    /**
     * The child with the given id, or null when the row has none.
     */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = parent.findViewById(id);
            if (view != null)
                views.put(id, view);
        }
        return view;
    }

    public TextView getTextView(int id) {
        return (TextView) getView(id);
    }

    public FrameLayout getFrameLayout(int id) {
        return (FrameLayout) getView(id);
    }

    public LinearLayout getLinearLayout(int id) {
        return (LinearLayout) getView(id);
    }
}
