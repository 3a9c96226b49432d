/*
 * Holds one menu entry: a label, a drawable resource id, an optional color string and the fragment
 * to open, all in public fields. It is Serializable, so the fragment it references is serialized
 * with it. Constructors that omit icon or color leave them at 0 and null.
 */
package com.crystal.wallethr.ui.model;

import com.crystal.wallethr.util.BaseFragment;

import java.io.Serializable;

public class _MenuItem implements Serializable {
    public String name;
    public int icon;
    public String color;
    public BaseFragment _Fragment;

    public _MenuItem(String name, int icon, BaseFragment _Fragment) {
        this.name = name;
        this.icon = icon;
        this._Fragment = _Fragment;
    }

    public _MenuItem(String name, String color, int icon, BaseFragment _Fragment) {
        this.name = name;
        this.icon = icon;
        this.color = color;
        this._Fragment = _Fragment;
    }

    public _MenuItem(String name, BaseFragment _Fragment) {
        this.name = name;
        this._Fragment = _Fragment;
    }

    public BaseFragment getFragment() {
        return _Fragment;
    }

}
