/*
 * Mutable holder for a category's title, URL and list of item ids. The fields are package-private,
 * so code in the same package can read or write them directly without the accessors.
 */
package co.ixleza.sdk;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public class ProductCategory {
  String title;
  URL url;
  List<String> itemIds;

  public ProductCategory(String title, URL url, List<String> itemIds) {
    this.title = title;
    this.url = url;
    this.itemIds = itemIds;
  }

  /**
   * Builds a placeholder with an empty title and an empty item list. Collections.emptyList is
   * immutable, so calling add on the result's list throws; use setItemIds to replace the list. The
   * null-URL return runs only if the URL constructor throws.
   */
  static ProductCategory empty() {
      try {
          return new ProductCategory("", new URL("https://www.sdk-vendor.example"), Collections.emptyList());
      } catch (MalformedURLException e) {
          e.printStackTrace();
      }

      return new ProductCategory("", null, Collections.emptyList());
  }

  public List<String> getItemIds() {
    return itemIds;
  }

  public String getTitle() {
    return title;
  }

  public URL getUrl() {
    return url;
  }

  public void setItemIds(List<String> itemIds) {
    this.itemIds = itemIds;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUrl(URL url) {
    this.url = url;
  }
}
