/*
 * A form together with the values entered for it, with each field mapped to a JSON name through
 * Gson annotations. The field definitions arrive as one raw string in Fields. getFields parses
 * that string once with JsonParser, caches the list and stamps each field with this form's FormId.
 * FormData holds the entered values as FieldValue items.
 */
package com.crystal.wallethr.Forms.Fields.Model;

import com.crystal.wallethr.Forms.Fields.FieldValue;
import com.crystal.wallethr.core.web.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FormModel {
    public static final String $TYPE = "FormModel";

    @SerializedName("FormId")
    public UUID FormId;

    /**
     * Kept as raw text; the parsed list is reached only through getFields.
     */
    @SerializedName("Fields")
    private String Fields;
    @SerializedName("DataId")
    public UUID DataId;
    @SerializedName("FormName")
    public String FormName;
    @SerializedName("FormData")
    public List<FieldValue> FormData;
    @SerializedName("ConveyancePunchId")
    public UUID ConveyancePunchId;
    @SerializedName("ClientVisitId")
    public UUID ClientVisitId;

    /**
     * @return the FormName
     */
    public String getFormName() {
        return this.FormName;
    }

    /**
     * @param value The FormName to set
     */
    public void setFormName(String value) {
        this.FormName = value;
    }

    /**
     * @return the FormId
     */
    public UUID getFormId() {
        return this.FormId;
    }

    /**
     * @param value The FormId to set
     */
    public void setFormId(UUID value) {
        this.FormId = value;
    }

    /**
     * @return the DataId
     */
    public UUID getDataId() {
        return this.DataId;
    }

    /**
     * @param value The DataId to set
     */
    public void setDataId(UUID value) {
        this.DataId = value;
    }

    /**
     * @return the FormData
     */
    public List<FieldValue> getFormData() {
        return this.FormData;
    }

    /**
     * @param value The FormData to set
     */
    public void setFormData(List<FieldValue> value) {
        this.FormData = value;
    }


    /**
     * @return the ConveyancePunchId
     */
    public UUID getConveyancePunchId() {
        return this.ConveyancePunchId;
    }

    /**
     * @param value The ConveyancePunchId to set
     */
    public void setConveyancePunchId(UUID value) {
        this.ConveyancePunchId = value;
    }

    public UUID getClientVisitId() {
        return ClientVisitId;
    }

    public void setClientVisitId(UUID clientVisitId) {
        ClientVisitId = clientVisitId;
    }

    /**
     * Null until the first getFields call; after that the cached list is kept, and setFields
     * changes only the raw string.
     */
    private List<FormFieldModel> tFormFields;

    public List<FormFieldModel> getFields() {

        if (tFormFields == null) {
            try {
                JsonParser jsonParser = new JsonParser();
                // The unchecked cast relies on JsonParser returning a list of FormFieldModel for
                // this text.
                tFormFields = (List<FormFieldModel>) jsonParser.getObject(Fields);
                for(FormFieldModel fieldModel : tFormFields) {
                    // The id is copied at parse time, so setting FormId after the first getFields
                    // does not reach the fields.
                    fieldModel.FieldFormId = FormId;
                }
            } catch(IOException ex) {
                // A parse failure caches an empty list, so later calls return it without parsing
                // again.
                tFormFields = new ArrayList<>();
            }
        }

        return tFormFields;
    }

    public void setFields(String Fields) { this.Fields = Fields; }
}
