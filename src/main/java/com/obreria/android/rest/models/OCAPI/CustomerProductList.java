/*
 * Mirrors one customer product list as Gson data: its identity and text, two registrants, an
 * event, item entries, a link to the items, and several shipping address references. Every member
 * is a field with a plain accessor, so nothing keeps the related fields consistent with one
 * another. Any field whose key is missing stays null.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerProductList {

    /**
     * The co-registrant and the registrant share the type CustomerProductListRegistrant. Only the
     * JSON key decides which slot is filled.
     */
    @SerializedName("co_registrant")
    private CustomerProductListRegistrant coRegistrant;
    /**
     * The creation and last-modified dates are kept as the raw JSON strings, unparsed and
     * unvalidated.
     */
    @SerializedName("creation_date")
    private String creationDate;
    /**
     * Three address links use the same CustomerAddressLink type under the keys
     * "current_shipping_address_link", "post_event_shipping_address_link" and
     * "shipping_address_link". Swapping an annotation would silently move data between them.
     */
    @SerializedName("current_shipping_address_link")
    private CustomerAddressLink currentShippingAddressLink;
    /**
     * The items arrive inline as a list. It is null, not empty, when the key is absent, so check
     * for null before iterating.
     */
    @SerializedName("customer_product_list_items")
    private List<CustomerProductListItem> customerProductListItems;
    private String description;
    /**
     * With no annotation, the key is the field name "event", and it is parsed into a nested
     * ProductListEvent.
     */
    private ProductListEvent event;
    private String id;
    /**
     * A reference to the items as a CustomerProductListItemLink, held apart from the inline
     * customerProductListItems. Either one can be present without the other.
     */
    @SerializedName("items_link")
    private CustomerProductListItemLink itemsLink;
    @SerializedName("last_modified")
    private String lastModified;
    private String name;
    @SerializedName("post_event_shipping_address_link")
    private CustomerAddressLink postEventShippingAddressLink;
    /**
     * Unlike the three link fields, this holds an address object of type
     * ProductListShippingAddress rather than a link.
     */
    @SerializedName("product_list_shipping_address")
    private ProductListShippingAddress productListShippingAddress;
    /**
     * "public" is a Java keyword and cannot name a field, so the field is isPublic and the
     * annotation maps it back to the JSON key "public".
     */
    @SerializedName("public")
    private Boolean isPublic;
    private CustomerProductListRegistrant registrant;
    @SerializedName("shipping_address_link")
    private CustomerAddressLink shippingAddressLink;
    /**
     * Stored as free text. Nothing here limits it to a fixed set of list types.
     */
    private String type;

    /**
     *
     * @return
     * The coRegistrant
     */
    public CustomerProductListRegistrant getCoRegistrant() {
        return coRegistrant;
    }

    /**
     *
     * @param coRegistrant
     * The co_registrant
     */
    public void setCoRegistrant(CustomerProductListRegistrant coRegistrant) {
        this.coRegistrant = coRegistrant;
    }

    /**
     *
     * @return
     * The creationDate
     */
    public String getCreationDate() {
        return creationDate;
    }

    /**
     *
     * @param creationDate
     * The creation_date
     */
    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    /**
     *
     * @return
     * The currentShippingAddressLink
     */
    public CustomerAddressLink getCurrentShippingAddressLink() {
        return currentShippingAddressLink;
    }

    /**
     *
     * @param currentShippingAddressLink
     * The current_shipping_address_link
     */
    public void setCurrentShippingAddressLink(CustomerAddressLink currentShippingAddressLink) {
        this.currentShippingAddressLink = currentShippingAddressLink;
    }

    /**
     *
     * @return
     * The customerProductListItems
     */
    public List<CustomerProductListItem> getCustomerProductListItems() {
        return customerProductListItems;
    }

    /**
     *
     * @param customerProductListItems
     * The customer_product_list_items
     */
    public void setCustomerProductListItems(List<CustomerProductListItem> customerProductListItems) {
        this.customerProductListItems = customerProductListItems;
    }

    /**
     *
     * @return
     * The description
     */
    public String getDescription() {
        return description;
    }

    /**
     *
     * @param description
     * The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     *
     * @return
     * The event
     */
    public ProductListEvent getEvent() {
        return event;
    }

    /**
     *
     * @param event
     * The event
     */
    public void setEvent(ProductListEvent event) {
        this.event = event;
    }

    /**
     *
     * @return
     * The id
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The itemsLink
     */
    public CustomerProductListItemLink getItemsLink() {
        return itemsLink;
    }

    /**
     *
     * @param itemsLink
     * The items_link
     */
    public void setItemsLink(CustomerProductListItemLink itemsLink) {
        this.itemsLink = itemsLink;
    }

    /**
     *
     * @return
     * The lastModified
     */
    public String getLastModified() {
        return lastModified;
    }

    /**
     *
     * @param lastModified
     * The last_modified
     */
    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    /**
     *
     * @return
     * The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     * The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     * The postEventShippingAddressLink
     */
    public CustomerAddressLink getPostEventShippingAddressLink() {
        return postEventShippingAddressLink;
    }

    /**
     *
     * @param postEventShippingAddressLink
     * The post_event_shipping_address_link
     */
    public void setPostEventShippingAddressLink(CustomerAddressLink postEventShippingAddressLink) {
        this.postEventShippingAddressLink = postEventShippingAddressLink;
    }

    /**
     *
     * @return
     * The productListShippingAddress
     */
    public ProductListShippingAddress getProductListShippingAddress() {
        return productListShippingAddress;
    }

    /**
     *
     * @param productListShippingAddress
     * The product_list_shipping_address
     */
    public void setProductListShippingAddress(ProductListShippingAddress productListShippingAddress) {
        this.productListShippingAddress = productListShippingAddress;
    }

    /**
     *
     * @return
     * The isPublic
     */
    public Boolean getIsPublic() {
        // Returns a boxed Boolean that is null when "public" was absent. Unboxing it without a
        // check throws a NullPointerException.
        return isPublic;
    }

    /**
     *
     * @param isPublic
     * The public
     */
    public void setIsPublic(Boolean isPublic) {
        this.isPublic = isPublic;
    }

    /**
     *
     * @return
     * The registrant
     */
    public CustomerProductListRegistrant getRegistrant() {
        return registrant;
    }

    /**
     *
     * @param registrant
     * The registrant
     */
    public void setRegistrant(CustomerProductListRegistrant registrant) {
        this.registrant = registrant;
    }

    /**
     *
     * @return
     * The shippingAddressLink
     */
    public CustomerAddressLink getShippingAddressLink() {
        return shippingAddressLink;
    }

    /**
     *
     * @param shippingAddressLink
     * The shipping_address_link
     */
    public void setShippingAddressLink(CustomerAddressLink shippingAddressLink) {
        this.shippingAddressLink = shippingAddressLink;
    }

    /**
     *
     * @return
     * The type
     */
    public String getType() {
        return type;
    }

    /**
     *
     * @param type
     * The type
     */
    public void setType(String type) {
        this.type = type;
    }

}
