package com.crystal.wallethr.payroll.variableInput;

import com.crystal.wallethr.payroll.variableInput.Filter.attributeValuesModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the payroll attribute filter: condition (AND/OR), attribute name and id, operator,
 * the value sent to the server (ids joined by commas, or a date) and the text shown in the table
 * (names joined by commas). For list attributes it also keeps the values offered and the values
 * picked. It travels in an Intent, so it and everything it holds are Serializable.
 */
public class FilterModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String condition;
    private String name;
    private String symbol;
    private String id;
    private String value;
    private String valueforTable;
    String attributeType;
    String attributeId;
    private int attributeIndex;
    List<attributeValuesModel> attributeValuesModelList = new ArrayList<>();
    List<attributeValuesModel> selectedAttributeValues = new ArrayList<>();

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueforTable() {
        return valueforTable;
    }

    public void setValueforTable(String valueforTable) {
        this.valueforTable = valueforTable;
    }

    public String getAttributeType() {
        return attributeType;
    }

    public void setAttributeType(String attributeType) {
        this.attributeType = attributeType;
    }

    public String getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    public int getAttributeIndex() {
        return attributeIndex;
    }

    public void setAttributeIndex(int attributeIndex) {
        this.attributeIndex = attributeIndex;
    }

    public List<attributeValuesModel> getAttributeValuesModelList() {
        return attributeValuesModelList;
    }

    public void setAttributeValuesModelList(List<attributeValuesModel> attributeValuesModelList) {
        this.attributeValuesModelList = attributeValuesModelList;
    }

    public List<attributeValuesModel> getSelectedAttributeValues() {
        return selectedAttributeValues;
    }

    public void setSelectedAttributeValues(List<attributeValuesModel> selectedAttributeValues) {
        this.selectedAttributeValues = selectedAttributeValues;
    }
}
