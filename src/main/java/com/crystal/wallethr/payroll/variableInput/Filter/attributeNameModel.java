package com.crystal.wallethr.payroll.variableInput.Filter;

import java.io.Serializable;

/**
 * One entry of the server's "AttributeNames" list: the attribute id, its display text, its type
 * ("T" employee, "D" date, "DD" drop-down, "B" yes/no, ...), its prefix and its element id. The
 * filter screens read id and type straight from the fields.
 */
public class attributeNameModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String text;
    public String type;
    public String prefix;
    public String element;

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

    public void setType(String type) {
        this.type = type;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setElement(String element) {
        this.element = element;
    }
}
