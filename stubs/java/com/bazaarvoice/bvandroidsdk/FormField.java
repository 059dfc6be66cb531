// Stand-in for the Bazaarvoice SDK's field of a submission form.
package com.bazaarvoice.bvandroidsdk;

public class FormField {
    private String id;
    private Boolean required;
    private String type;
    private String label;

    public String getId() {
        return id;
    }

    public boolean isRequired() {
        return required != null && required;
    }
}
