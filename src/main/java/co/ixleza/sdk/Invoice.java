/*
 * Holds an order's money figures (amount, tax, shipping and total discount) together with their
 * currency, all as nullable wrappers set through the constructor or the setters.
 */
package co.ixleza.sdk;

public class Invoice {
   Double amount;
   Currency currency;
   Double shipping;
   Double tax;
   Double totalDiscount;

   /**
    * Parameters run amount, tax, shipping, totalDiscount, currency, which is not the order in
    * which the fields are declared.
    */
   public Invoice(Double amount, Double tax, Double shipping, Double totalDiscount, Currency currency) {
      this.amount = amount;
      this.tax = tax;
      this.shipping = shipping;
      this.totalDiscount = totalDiscount;
      this.currency = currency;
   }

   /**
    * Sets every figure to 0.0 in USD; this is the starting value that JsonSerializer fills from
    * JSON.
    */
   static Invoice empty() {
      return new Invoice(0.0, 0.0, 0.0, 0.0, Currency.USD);
   }

   public Double getAmount() {
      return this.amount;
   }

   public Currency getCurrency() {
      return this.currency;
   }

   public Double getShipping() {
      return this.shipping;
   }

   public Double getTax() {
      return this.tax;
   }

   public Double getTotalDiscount() {
      return this.totalDiscount;
   }

   public void setAmount(Double amount) {
      this.amount = amount;
   }

   public void setCurrency(Currency currency) {
      this.currency = currency;
   }

   public void setShipping(Double shipping) {
      this.shipping = shipping;
   }

   public void setTax(Double tax) {
      this.tax = tax;
   }

   public void setTotalDiscount(Double totalDiscount) {
      this.totalDiscount = totalDiscount;
   }
}
