package com.crystal.wallethr.validationProcess;

import com.crystal.wallethr.validationProcess.validationType.ValidationTypeModel;

import java.util.List;

/**
 * One date of the attendance validation run: the date as the server sends it, the task that
 * processes it, its validation summary (null while the date is still being processed) and the
 * multi-date checkbox state that DateAdapter keeps on the item.
 */
public class ValidationData {
    private String date;
    private String taskId;
    private List<ValidationTypeModel> validationTypeModel;
    private Boolean checkBoxChecked;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public List<ValidationTypeModel> getValidationTypeModel() {
        return validationTypeModel;
    }

    public void setValidationTypeModel(List<ValidationTypeModel> validationTypeModel) {
        this.validationTypeModel = validationTypeModel;
    }

    public Boolean getCheckBoxChecked() {
        return checkBoxChecked;
    }

    public void setCheckBoxChecked(Boolean checkBoxChecked) {
        this.checkBoxChecked = checkBoxChecked;
    }
}
