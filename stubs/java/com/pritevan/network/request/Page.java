// Stand-in for the messaging SDK's page of results.
package com.pritevan.network.request;

import java.util.ArrayList;
import java.util.List;

public class Page<T> {
    private List<T> content;
    private int total;
    private int page;
    private int size;

    public List<T> getContent() {
        return content != null ? content : new ArrayList<>();
    }
}
