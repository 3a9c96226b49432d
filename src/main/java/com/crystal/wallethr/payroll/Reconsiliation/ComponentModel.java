package com.crystal.wallethr.payroll.Reconsiliation;

/**
 * One pay component the reconciliation export can leave out: the server's id and text, and
 * whether it is ticked in the components sheet.
 */
public class ComponentModel {
    private String id;
    private String text;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
