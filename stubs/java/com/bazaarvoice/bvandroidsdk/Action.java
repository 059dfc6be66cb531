// Stand-in for the Bazaarvoice SDK's submission action: submit content, or ask for the submission form.
package com.bazaarvoice.bvandroidsdk;

public enum Action {
    Submit("Submit"),
    Form("Form");

    private final String key;

    Action(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
