/*
 * Callers set the table, chain where() calls, then finish with delete or update, which pass the
 * combined clause and arguments to SQLiteDatabase. State is never cleared, so reusing an instance
 * adds to its earlier conditions.
 */
package com.welsavel.sdk.banners.util;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the table and WHERE clause of a delete or update step by step. Each where() adds one
 * condition, joined with AND; its values are bound as arguments, never pasted into the SQL.
 */
public class SelectionBuilder {
    private String table;
    private final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs = new ArrayList<String>();

    public SelectionBuilder table(String table) {
        this.table = table;
        return this;
    }

    /**
     * An empty selection adds nothing; its arguments must then be empty too.
     */
    public SelectionBuilder where(String selection, String... selectionArgs) {
        if (TextUtils.isEmpty(selection)) {
            if (selectionArgs != null && selectionArgs.length > 0) {
                throw new IllegalArgumentException("Valid selection required when including arguments");
            }
            return this;
        }
        // Example: where("a=?", "1") then where("b=? OR c=?", "2", "3") gives "(a=?) AND (b=? OR
        // c=?)" with arguments 1, 2, 3; the parentheses keep an inner OR from binding across the
        // AND.
        if (this.selection.length() > 0) {
            this.selection.append(" AND ");
        }
        this.selection.append('(').append(selection).append(')');
        // Arguments are kept in call order, matching the order of the placeholders in the clause.
        if (selectionArgs != null) {
            this.selectionArgs.addAll(Arrays.asList(selectionArgs));
        }
        return this;
    }

    public int delete(SQLiteDatabase db) {
        return db.delete(requireTable(), getSelection(), getSelectionArgs());
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        return db.update(requireTable(), values, getSelection(), getSelectionArgs());
    }

    private String getSelection() {
        // Null instead of an empty string, so with no conditions the statement applies to every
        // row.
        return selection.length() > 0 ? selection.toString() : null;
    }

    private String[] getSelectionArgs() {
        // An empty array when no arguments were given.
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    private String requireTable() {
        // delete and update both throw if table() was never called.
        if (table == null) {
            throw new IllegalStateException("Table not specified");
        }
        return table;
    }
}
