/*
 * Converts SDK model objects to and from org.json objects by reflecting over each class's declared
 * fields, skipping static and transient ones and using each field name as its JSON key. toJSON and
 * fromJSON mirror each other: simple values pass as they are, dates become "@date" plus epoch
 * milliseconds, enums travel by constant name, URLs as text, lists as arrays and nested models as
 * nested objects, and a HashSet field named eventModifications has its own array form. fromJSON
 * fills a starting object in place, so the typed helpers and newInstance supply empty() prototypes
 * whose defaults survive any key the JSON lacks.
 */
package co.ixleza.sdk;

import co.ixleza.sdk.rental.addToCart.CarRentalAddToCart;
import co.ixleza.sdk.rental.addToCart.HotelRentalAddToCart;
import co.ixleza.sdk.rental.base.AccountType;
import co.ixleza.sdk.rental.base.CarRentalRequest;
import co.ixleza.sdk.rental.base.HotelRentalRequest;
import co.ixleza.sdk.rental.base.RentalAccount;
import co.ixleza.sdk.rental.base.RentalDetails;
import co.ixleza.sdk.rental.base.RentalLocation;
import co.ixleza.sdk.rental.order.RentalOrder;
import co.ixleza.sdk.rental.progress.CarRentalProgress;
import co.ixleza.sdk.rental.progress.HotelRentalProgress;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSerializer {
   private static final String DATE_PREFIX = "@date";
   /**
    * Field types are matched exactly against this list, so only these five primitives, String and
    * the five matching wrappers count as simple; a field declared as Number or Object does not.
    */
   private static final List SIMPLE_TYPES = Arrays.asList(Integer.TYPE, Float.TYPE, Double.TYPE, Boolean.TYPE, Long.TYPE, String.class, Integer.class, Boolean.class, Long.class, Float.class, Double.class);

   /**
    * Returns true only for a Float or Double holding NaN; any other value, null included, fails
    * both instanceof tests and gives false.
    */
   static boolean isNaNNumber(Object value) {
      if (value instanceof Float) {
         return ((Float)value).isNaN();
      } else {
         return value instanceof Double ? ((Double)value).isNaN() : false;
      }
   }

   /**
    * Each typed helper starts from its class's empty() object, so keys missing from json leave
    * those defaults in place.
    */
   public static CarRentalAddToCart carRentalAddToCartFromJSON(JSONObject json) {
      return fromJSON(json, CarRentalAddToCart.empty());
   }

   public static CarRentalProgress carRentalProgressFromJSON(JSONObject json) {
      return fromJSON(json, CarRentalProgress.empty());
   }

   /**
    * Copies json values into the declared fields of object by name and returns that same object. A
    * missing key leaves its field unchanged. Any exception stops the pass and is only printed:
    * fields handled before the failure keep their new values, the rest keep their old ones, and
    * the caller never sees an error.
    */
   public static <T> T fromJSON(JSONObject json, T object) {
      try {
         for (Field field : object.getClass().getDeclaredFields()) {
            if (!Modifier.isTransient(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
               String name = field.getName();
               // Lets field.set write fields that are not public.
               field.setAccessible(true);
               Object value = json.opt(name);
               if (value != null) {
                  // Conversions below work from this text, so a JSON number 5 read into a Long
                  // field becomes 5L, and into a Double field becomes 5.0.
                  String stringValue = value.toString();
                  if (stringValue != "null") {
                     // This is tested before the field type, so any string value with this prefix
                     // is read as a date; "@date1500" becomes a Date 1500 ms after the epoch, the
                     // form toJSON writes.
                     if (stringValue.startsWith("@date")) {
                        stringValue = stringValue.replace("@date", "");
                        field.set(object, new Date(Long.parseLong(stringValue)));
                     } else if (Long.class.equals(field.getType())) {
                        field.set(object, Long.parseLong(stringValue));
                     } else if (Double.class.equals(field.getType())) {
                        field.set(object, Double.parseDouble(stringValue));
                     } else if (URL.class.equals(field.getType())) {
                        field.set(object, new URL(stringValue));
                     } else if (Float.class.equals(field.getType()) || Float.TYPE.equals(field.getType())) {
                        field.set(object, Float.parseFloat(stringValue));
                     } else if (SIMPLE_TYPES.contains(field.getType())) {
                        field.set(object, value);
                     } else if (List.class.equals(field.getType())) {
                        // Only a field declared exactly as List reaches here; an empty array
                        // leaves the field untouched, so it keeps the default list from the
                        // starting object.
                        JSONArray array = (JSONArray)value;
                        if (array.length() != 0) {
                           // The element class comes from the field's declared type argument, so
                           // List<Product> gives Product. Items whose runtime class is simple are
                           // added raw; all others are read as objects into a newInstance
                           // prototype.
                           ParameterizedType type = (ParameterizedType)field.getGenericType();
                           final Class clazz = (Class)type.getActualTypeArguments()[0];
                           List list = new ArrayList();

                           for(int i = 0; i < array.length(); ++i) {
                              Object item = array.get(i);
                              if (SIMPLE_TYPES.contains(item.getClass())) {
                                 list.add(item);
                              } else {
                                 JSONObject arrayValue = array.getJSONObject(i);
                                 Object valueObject = newInstance(clazz);
                                 fromJSON(arrayValue, valueObject);
                                 list.add(valueObject);
                              }
                           }

                           field.set(object, list);
                        }
                     } else if (field.getType().isEnum()) {
                        // Expects the constant's name as a string, which is the form toJSON writes
                        // with name().
                        Object val = Enum.valueOf((Class)field.getType(), (String)value);
                        field.set(object, val);
                     } else if (Map.class.isAssignableFrom(field.getType())) {
                        // A Map or HashMap is read from a keyed object, one key per entry, as
                        // toJSON writes it.
                        Map values = new HashMap();
                        JSONObject entries = (JSONObject)value;

                        for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                           String key = keys.next();
                           // Values go in exactly as org.json returns them, so nested objects stay
                           // JSONObject and arrays stay JSONArray instead of becoming model types.
                           values.put(key, entries.get(key));
                        }

                        field.set(object, values);
                     } else if (HashSet.class.equals(field.getType()) && field.getName().equals("eventModifications")) {
                        HashSet values = new HashSet();
                        JSONArray array = (JSONArray)value;

                        for(int i = 0; i < array.length(); ++i) {
                           JSONObject arrayValue = array.getJSONObject(i);
                           // The name and action keys are required: getString throws when either
                           // is missing, and the outer catch then ends the whole pass.
                           EventNameType name1 = EventNameType.Companion.fromRawValue(arrayValue.getString("name"));
                           ModificationAction action = ModificationAction.parse(arrayValue.getString("action"));
                           // When absent, onAllEventNames defaults to false and onAllTargetData to
                           // true; absent targetData and replaceData default to null.
                           boolean onAllEventNames = arrayValue.optBoolean("onAllEventNames", false);
                           boolean onAllTargetData = arrayValue.optBoolean("onAllTargetData", true);
                           String replaceData = arrayValue.optString("replaceData", null);
                           ModificationField replaceField = null;

                           // a missing field leaves the modification without one
                           try {
                              replaceField = ModificationField.Companion.fromDesc(arrayValue.getString("replaceField"));
                           } catch (JSONException e) {
                           }

                           String targetData = arrayValue.optString("targetData", null);
                           ModificationField targetField = null;

                           try {
                              targetField = ModificationField.Companion.fromDesc(arrayValue.getString("targetField"));
                           } catch (JSONException e) {
                           }

                           EventModification eventModification = new EventModification(action, name1, onAllEventNames, onAllTargetData, targetField, targetData, replaceField, replaceData);
                           values.add(eventModification);
                        }

                        field.set(object, values);
                     } else {
                        // Every other field type is treated as a nested model: a newInstance
                        // prototype is filled by recursion. A value that is not a JSONObject fails
                        // the cast here and ends the pass.
                        Object valueObject = newInstance(field.getType());
                        fromJSON((JSONObject)value, valueObject);
                        field.set(object, valueObject);
                     }
                  }
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return object;
   }

   public static HotelRentalAddToCart hotelRentalAddToCartFromJSON(JSONObject json) {
      return fromJSON(json, HotelRentalAddToCart.empty());
   }

   public static HotelRentalProgress hotelRentalProgressFromJSON(JSONObject json) {
      return fromJSON(json, HotelRentalProgress.empty());
   }

   /**
    * Returns a starting object for clazz. The listed model types come from their empty()
    * factories, which supply non-null defaults in place of a no-argument constructor that some of
    * them lack, as Invoice and Customer show. AccountType yields the BUSINESS constant, and any
    * other class goes through Class.newInstance, which needs an accessible no-argument
    * constructor.
    */
   public static <T> Object newInstance(Class<T> clazz) throws IllegalAccessException, InstantiationException {
      if (Invoice.class.equals(clazz)) {
         return Invoice.empty();
      } else if (Customer.class.equals(clazz)) {
         return Customer.empty();
      } else if (Product.class.equals(clazz)) {
         return Product.empty();
      } else if (RentalDetails.class.equals(clazz)) {
         return RentalDetails.empty();
      } else if (RentalAccount.class.equals(clazz)) {
         return RentalAccount.empty();
      } else if (CarRentalRequest.class.equals(clazz)) {
         return CarRentalRequest.empty();
      } else if (RentalLocation.class.equals(clazz)) {
         return RentalLocation.empty();
      } else if (AccountType.class.equals(clazz)) {
         return AccountType.BUSINESS;
      } else if (RentalOrder.class.equals(clazz)) {
         return RentalOrder.empty();
      } else if (Order.class.equals(clazz)) {
         return Order.empty();
      } else if (HotelRentalRequest.class.equals(clazz)) {
         return HotelRentalRequest.empty();
      } else {
         return HotelRentalProgress.class.equals(clazz) ? HotelRentalProgress.empty() : clazz.newInstance();
      }
   }

   public static Order orderFromJSON(JSONObject json) {
      return fromJSON(json, Order.empty());
   }

   public static ProductCategory productCategoryFromJSON(JSONObject json) {
      return fromJSON(json, ProductCategory.empty());
   }

   public static RentalOrder rentalOrderFromJSON(JSONObject json) {
      return fromJSON(json, RentalOrder.empty());
   }

   /**
    * Builds a JSONObject from the non-static, non-transient declared fields of object. Null
    * fields, empty collections and empty maps are left out, so fromJSON keeps its defaults for
    * them. As in fromJSON, any exception stops the pass and is only printed, and the keys written
    * up to that point are returned.
    */
   public static <T> JSONObject toJSON(T object) {
      JSONObject jSONObject = new JSONObject();

      try {
         for (Field field : object.getClass().getDeclaredFields()) {
            if (!Modifier.isTransient(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
               String name = field.getName();
               field.setAccessible(true);
               Object val = field.get(object);
               if (val != null) {
                  if (SIMPLE_TYPES.contains(field.getType())) {
                     // JSON has no NaN, so a NaN float or double is written as 0.
                     if (isNaNNumber(val)) {
                        val = 0;
                     }

                     jSONObject.put(name, val);
                  } else if (Date.class.equals(field.getType())) {
                     // A Date whose getTime() is 1500 is written as the string "@date1500".
                     long time = ((Date)val).getTime();
                     String timeString = "@date" + time;
                     jSONObject.put(name, timeString);
                  } else if (Collection.class.equals(field.getType())) {
                     List collection = (List)val;
                     if (!collection.isEmpty()) {
                        JSONArray dateArray = new JSONArray();

                        for (Object value : collection) {
                           if (SIMPLE_TYPES.contains(value.getClass())) {
                              if (isNaNNumber(value)) {
                                 value = 0;
                              }

                              dateArray.put(value);
                           } else {
                              dateArray.put(toJSON(value));
                           }
                        }

                        jSONObject.put(name, dateArray);
                     }
                  } else if (Map.class.isAssignableFrom(field.getType())) {
                     // Keys are written via toString() and values unchanged; an empty map is left
                     // out.
                     Map hashMap = (Map)val;
                     if (!hashMap.isEmpty()) {
                        JSONObject object2 = new JSONObject();

                        for (Object key : hashMap.keySet()) {
                           Object value = hashMap.get(key);
                           object2.put(key.toString(), value);
                        }

                        jSONObject.put(name, object2);
                     }
                  } else if (HashSet.class.equals(field.getType()) && name.equals("eventModifications")) {
                     // Written as the array that fromJSON reads, each modification with the wire
                     // strings of its event name and fields.
                     JSONArray array = new JSONArray();

                     for (Object value : (HashSet)val) {
                        EventModification modification = (EventModification)value;
                        JSONObject item = new JSONObject();
                        item.put("action", modification.getAction().name());
                        // The name and both fields are written only when set, using their
                        // raw-value and value strings; the action is always written by constant
                        // name.
                        if (modification.getName() != null) {
                           item.put("name", modification.getName().getRawValue());
                        }
                        item.put("onAllEventNames", modification.getOnAllEventNames());
                        item.put("onAllTargetData", modification.getOnAllTargetData());
                        if (modification.getTargetField() != null) {
                           item.put("targetField", modification.getTargetField().getValue());
                        }
                        item.put("targetData", modification.getTargetData());
                        if (modification.getReplaceField() != null) {
                           item.put("replaceField", modification.getReplaceField().getValue());
                        }
                        item.put("replaceData", modification.getReplaceData());
                        array.put(item);
                     }

                     jSONObject.put(name, array);
                  } else if (field.getType().isEnum()) {
                     // Enum constants are written by name, which fromJSON reads back with
                     // Enum.valueOf.
                     jSONObject.put(name, ((Enum)val).name());
                  } else if (URL.class.equals(field.getType())) {
                     // A URL is written as text, which fromJSON rebuilds with new URL.
                     jSONObject.put(name, val.toString());
                  } else {
                     // Any other non-null field is written as a nested object by recursion.
                     jSONObject.put(name, toJSON(val));
                  }
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return jSONObject;
   }

   /**
    * Wraps each element's toJSON text in brackets with commas between elements, without going
    * through JSONArray; an empty list gives "[]".
    */
   public static <T> String toJsonArrayString(List<T> list) {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("[");

      for(int i = 0; i < list.size(); ++i) {
         JSONObject json = toJSON(list.get(i));
         stringBuilder.append(json);
         // True for every element except the last: with size 3, commas follow i = 0 and i = 1.
         if (list.size() > 1 && i < list.size() - 1) {
            stringBuilder.append(",");
         }
      }

      stringBuilder.append("]");
      return stringBuilder.toString();
   }
}
