/*
 * Holds one value of a variation attribute: its name, value, orderable flag, image and variant id.
 * The no-argument constructor leaves every field null. The three-argument one fills the variant
 * id, name and value and leaves orderable and image null, so VariationAttribute never counts such
 * a value as orderable.
 */
package com.obreria.android.rest.models.OCAPI;

public class VariationAttributeValue {

    private String name;
    private String value;
    private Boolean orderable;
    private Image image;
    private String variantId;

    public VariationAttributeValue() {
    }

    public VariationAttributeValue(String variantId, String name, String value) {
        this.variantId = variantId;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public Boolean getOrderable() {
        return orderable;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getVariantId() {
        return variantId;
    }
}
