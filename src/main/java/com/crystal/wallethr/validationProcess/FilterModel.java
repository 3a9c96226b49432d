package com.crystal.wallethr.validationProcess;

import com.crystal.wallethr.payroll.variableInput.Filter.attributeValuesModel;

import java.util.List;

/**
 * One attribute filter of the validation associate filter: the attribute slot id
 * (ElementExistId), its short name, the condition chosen in the row spinner and the picked
 * values.
 */
public class FilterModel {
    private String id;
    private String name;
    private String condition;
    private List<attributeValuesModel> values;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public List<attributeValuesModel> getValues() {
        return values;
    }

    public void setValues(List<attributeValuesModel> values) {
        this.values = values;
    }
}
