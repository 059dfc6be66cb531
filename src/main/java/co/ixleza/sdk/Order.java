/*
 * Holds one order: its id, invoice, payment method, products, customer, coupons and goal, each
 * stored by reference through the constructor and setters. empty() builds the default object that
 * the serializer fills from JSON, and getProductsJSON gives a summary for each product.
 */
package co.ixleza.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Order {
   List<String> coupons;
   Customer customer;
   String goal;
   Invoice invoice;
   String orderId;
   String paymentMethod;
   List<Product> products;

   public Order(String orderId, Invoice invoice, String paymentMethod, List<Product> products, Customer customer, List<String> coupons, String goal) {
      this.orderId = orderId;
      this.invoice = invoice;
      this.paymentMethod = paymentMethod;
      this.products = products;
      this.customer = customer;
      this.coupons = coupons;
      this.goal = goal;
   }

   /**
    * Uses empty strings, empty nested models and immutable empty lists; JsonSerializer.fromJSON
    * replaces these lists with new ones instead of adding to them.
    */
   public static Order empty() {
      return new Order("", Invoice.empty(), "", Collections.emptyList(), Customer.empty(), Collections.emptyList(), "");
   }

   public List<String> getCoupons() {
      return this.coupons;
   }

   public Customer getCustomer() {
      return this.customer;
   }

   public String getGoal() {
      return this.goal;
   }

   public Invoice getInvoice() {
      return this.invoice;
   }

   public String getOrderId() {
      return this.orderId;
   }

   public String getPaymentMethod() {
      return this.paymentMethod;
   }

   public List<Product> getProducts() {
      return this.products;
   }

   /**
    * Builds one JSONObject per product holding productId and skuId, with quantity and price as
    * strings; for example, quantity 2 and price 9.5 become "2" and "9.5".
    */
   public List<JSONObject> getProductsJSON() {
      ArrayList<JSONObject> productsJSON = new ArrayList<>();

      int i = 0;
      while (i < this.products.size()) {
         try {
            Product product = this.products.get(i);
            JSONObject object = new JSONObject();
            object.put("productId", product.productId);
            object.put("quantity", product.quantity.toString());
            object.put("price", product.price.toString());
            object.put("skuId", product.skuId);
            productsJSON.add(object);
            ++i;
         } catch (JSONException e) {
            e.printStackTrace();
            ++i;
         }
      }

      return productsJSON;
   }

   public void setCoupons(List<String> coupons) {
      this.coupons = coupons;
   }

   public void setCustomer(Customer customer) {
      this.customer = customer;
   }

   public void setGoal(String goal) {
      this.goal = goal;
   }

   public void setInvoice(Invoice invoice) {
      this.invoice = invoice;
   }

   public void setOrderId(String orderId) {
      this.orderId = orderId;
   }

   public void setPaymentMethod(String paymentMethod) {
      this.paymentMethod = paymentMethod;
   }

   public void setProducts(List<Product> products) {
      this.products = products;
   }
}
