/*
 * Holds one order line: product and SKU ids, a price and a quantity, along with a readable text
 * form of them.
 */
package co.ixleza.sdk;

public class Product {
   Double price;
   String productId;
   Long quantity;
   String skuId;

   /**
    * Parameters run productId, skuId, price, quantity.
    */
   public Product(String productId, String skuId, Double price, Long quantity) {
      this.productId = productId;
      this.skuId = skuId;
      this.price = price;
      this.quantity = quantity;
   }

   /**
    * Uses empty ids, price 0.0 and quantity 0, giving the starting object that the serializer
    * fills.
    */
   static Product empty() {
      return new Product("", "", 0.0, 0L);
   }

   public Double getPrice() {
      return this.price;
   }

   public String getProductId() {
      return this.productId;
   }

   public Long getQuantity() {
      return this.quantity;
   }

   public String getSkuId() {
      return this.skuId;
   }

   public void setPrice(Double price) {
      this.price = price;
   }

   public void setProductId(String productId) {
      this.productId = productId;
   }

   public void setQuantity(Long quantity) {
      this.quantity = quantity;
   }

   public void setSkuId(String skuId) {
      this.skuId = skuId;
   }

   @Override
   public String toString() {
      // Chains labels and values inside braces in the order skuId, productId, price, quantity.
      return TextBuilder.startBuilder("{ skuId: ").append(this.getSkuId()).append(", productId: ").append(this.getProductId()).append(", price: ").append(this.getPrice()).append(", quantity: ").append(this.getQuantity()).append(" }").toString();
   }
}
