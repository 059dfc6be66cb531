/*
 * Holds a customer's email and phone, plus whether those values are hashed. Constructors without
 * isHashed set it to false, and those without phone leave phone null.
 */
package co.ixleza.sdk;

public class Customer {
   String email;
   Boolean isHashed;
   String phone;

   public Customer(String email) {
      this.email = email;
      this.phone = null;
      this.isHashed = false;
   }

   public Customer(String email, String phone) {
      this.email = email;
      this.phone = phone;
      this.isHashed = false;
   }

   public Customer(String email, Boolean isHashed) {
      this.email = email;
      this.phone = null;
      this.isHashed = isHashed;
   }

   public Customer(String email, String phone, Boolean isHashed) {
      this.email = email;
      this.phone = phone;
      this.isHashed = isHashed;
   }

   /**
    * Unlike the email-only constructors, this uses empty strings instead of null, so the
    * serializer gets a starting object with no null fields.
    */
   static Customer empty() {
      return new Customer("", "", false);
   }

   public String getEmail() {
      return this.email;
   }

   public Boolean getIsHashed() {
      return this.isHashed;
   }

   public String getPhone() {
      return this.phone;
   }

   public void setEmail(String email) {
      this.email = email;
   }

   public void setIsHashed(Boolean isHashed) {
      this.isHashed = isHashed;
   }

   public void setPhone(String phone) {
      this.phone = phone;
   }
}
