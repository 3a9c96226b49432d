/*
 * Holds one error row as associate name, associate code and message, set once in the constructor
 * and only read back through getters.
 */
package com.crystal.wallethr.validationProcess.ViewError;

public class ViewErrorModel {
    private String associateName;
    private String associateCode;
    private String message;

    public ViewErrorModel(String associateName, String associateCode, String message) {
        this.associateName = associateName;
        this.associateCode = associateCode;
        this.message = message;
    }

    public String getassociateName() {
        return associateName;
    }

    public String getassociateCode() {
        return associateCode;
    }

    public String getMessage() {
        return message;
    }
}
