// Stand-in for the Bazaarvoice SDK's included products of a display response.
package com.bazaarvoice.bvandroidsdk;

import java.util.ArrayList;
import java.util.List;

public class ConversationsIncludeProduct {
    private List<Product> products;

    public List<Product> getProducts() {
        return products != null ? products : new ArrayList<>();
    }
}
