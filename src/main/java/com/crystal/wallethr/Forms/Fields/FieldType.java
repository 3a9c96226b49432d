/*
 * Lists the supported form field types, each with a lookup key, a display name and the class that
 * implements it. getFieldType turns a key string into its constant, using a map it builds on first
 * use.
 */
package com.crystal.wallethr.Forms.Fields;

import com.crystal.wallethr.Forms.Fields.FieldViews.AssociateField;
import com.crystal.wallethr.Forms.Fields.FieldViews.AutoIncrementField;
import com.crystal.wallethr.Forms.Fields.FieldViews.CheckboxField;
import com.crystal.wallethr.Forms.Fields.FieldViews.DateField;
import com.crystal.wallethr.Forms.Fields.FieldViews.DropDownField;
import com.crystal.wallethr.Forms.Fields.FieldViews.EmailField;
import com.crystal.wallethr.Forms.Fields.FieldViews.FilteredDropDownField;
import com.crystal.wallethr.Forms.Fields.FieldViews.FormField;
import com.crystal.wallethr.Forms.Fields.FieldViews.MonthYearField;
import com.crystal.wallethr.Forms.Fields.FieldViews.MultiDropDownField;
import com.crystal.wallethr.Forms.Fields.FieldViews.NumberField;
import com.crystal.wallethr.Forms.Fields.FieldViews.PhoneNumberField;
import com.crystal.wallethr.Forms.Fields.FieldViews.RadioField;
import com.crystal.wallethr.Forms.Fields.FieldViews.SignatureField;
import com.crystal.wallethr.Forms.Fields.FieldViews.SketchField;
import com.crystal.wallethr.Forms.Fields.FieldViews.TextAreaField;
import com.crystal.wallethr.Forms.Fields.FieldViews.TextField;
import com.crystal.wallethr.Forms.Fields.FieldViews.TimeField;
import com.crystal.wallethr.Forms.Fields.FieldViews.UploadField;
import com.crystal.wallethr.Forms.Fields.FieldViews.YesNoField;

import java.util.HashMap;

/**
 * The first argument is the key that getFieldType matches, and matching is case-sensitive.
 * "DropDown" finds DROPDOWN, but "Drop Down" and "dropdown" return null.
 */
public enum FieldType {
    AUTO_INCREMENT("AutoIncrement", "AutoIncrement", AutoIncrementField.class),
    TEXT("Text","Text", TextField.class),
    TEXTAREA("TextArea","Text Area", TextAreaField.class),
    NUMBER("Number","Number", NumberField.class),
    PHONE_NUMBER("PhoneNumber","Phone Number", PhoneNumberField.class),
    EMAIL("Email","Email", EmailField.class),
    CHECKBOX("Checkbox","Checkbox", CheckboxField.class),
    RADIO("Radio","Radio", RadioField.class),
    YES_NO("YesNo","YesNo", YesNoField.class),
    DATE("Date","Date", DateField.class),
    TIME("Time","Time", TimeField.class),
    MONTH_YEAR("MonthYear","MonthYear", MonthYearField.class),
    DROPDOWN("DropDown","Drop Down", DropDownField.class),
    MULTI_DROPDOWN("MultiDropDown","Multiple Drop Down", MultiDropDownField.class),
    FILTERED_DROPDOWN("FilteredDropDown","Filtered Drop Down", FilteredDropDownField.class),
    ASSOCIATE("Associate","Associate", AssociateField.class),
    FORM("Form","Form", FormField.class),
    UPLOAD("Upload","Upload", UploadField.class),
    SIGNATURE("Signature","Signature", SignatureField.class),
    SKETCH("Sketch","Sketch", SketchField.class)
    ;


    private String Key;
    private String DisplayName;
    private Class<?> ClassName;
    FieldType(String key,String displayName,Class<?> pClass){
        Key=key;
        DisplayName = displayName;
        ClassName = pClass;
    }

    public String getKey() {
        return Key;
    }
    public String getDisplayName() {
        return DisplayName;
    }
    /**
     * Returns the Class object itself, not a name string.
     */
    public Class<?> getClassName() {
        return ClassName;
    }
    /**
     * Filled from values() on the first lookup, so every constant is stored under its key. All
     * keys are distinct, so no entry overwrites another.
     */
    private static HashMap<String,FieldType> Map;

    public static FieldType getFieldType(String name)
    {
        if(Map==null)
        {
            Map = new HashMap<String,FieldType>();
            for(FieldType temp:FieldType.values())
                Map.put(temp.Key,temp);
        }
        // An unknown or null name returns null, so callers must handle a missing type.
        if(Map.containsKey(name))
            return  Map.get(name);
        return null; //default
    }


}
