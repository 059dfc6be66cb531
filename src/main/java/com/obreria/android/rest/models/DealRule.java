/*
 * Holds two Integer values that are public and also reachable through accessors; either may be
 * null, and unboxing a null throws NullPointerException.
 */
package com.obreria.android.rest.models;

public class DealRule {

    public Integer id;
    public Integer next_pop_up;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getNext_pop_up() {
        return next_pop_up;
    }

    public void setNext_pop_up(Integer next_pop_up) {
        this.next_pop_up = next_pop_up;
    }
}
