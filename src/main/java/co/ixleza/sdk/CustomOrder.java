/*
 * Pairs a website id with an order; both are set through the constructor or the setters.
 */
package co.ixleza.sdk;

public class CustomOrder {
   Order order;
   Long websiteId;

   public CustomOrder(Long websiteId, Order order) {
      this.websiteId = websiteId;
      this.order = order;
   }

   /**
    * Uses website id 0 and Order.empty(), which gives a starting value with no nulls.
    */
   static CustomOrder empty() {
      return new CustomOrder(0L, Order.empty());
   }

   public Order getOrder() {
      return this.order;
   }

   public Long getWebsiteId() {
      return this.websiteId;
   }

   public void setOrder(Order order) {
      this.order = order;
   }

   public void setWebsiteId(Long websiteId) {
      this.websiteId = websiteId;
   }
}
