/*
 * Wraps a Context so that one component's storage lives apart from the host app's. Each directory
 * override appends path to the base context's location, and preference names are prefixed with
 * name and a colon. For example, path sdk turns files into files/sdk, and preference file settings
 * under name core becomes core:settings. All other Context calls pass through unchanged.
 */
package com.welsavel.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.io.File;

/**
 * Context wrapper that keeps a component's databases, files, caches and
 * shared preferences apart from those of the host application.
 */
public class WelsavelContext extends ContextWrapper {
    private final String componentName;
    private final String componentPath;

    public WelsavelContext(Context base, String name, String path) {
        super(base);
        componentName = name;
        componentPath = path;
    }

    @Override // See ContextWrapper documentation
    public File getDatabasePath(String name) {
        // The component directory is created on every call so SQLite can create the file inside
        // it; a failing mkdirs is not checked. For example, name app.db with path sdk resolves to
        // databases/sdk/app.db.
        File databaseFile = new File(
                super.getDatabasePath(name).getParentFile(), componentPath);
        databaseFile.mkdirs();
        return new File(databaseFile, name);
    }

    @Override // See ContextWrapper documentation
    public SQLiteDatabase openOrCreateDatabase(String name,
                                               int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        // Opens through SQLiteDatabase directly with the redirected file, so the database ends up
        // under the component directory.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override // See ContextWrapper documentation
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SQLiteDatabase openOrCreateDatabase(String name,
                                               int mode,
                                               SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        // The same redirection as above, with the error handler passed on to SQLiteDatabase.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(),
                                                   factory,
                                                   errorHandler);
    }

    @Override // See ContextWrapper documentation
    public File getFilesDir() { return new File(super.getFilesDir(), componentPath); }

    @Override // See ContextWrapper documentation
    @TargetApi(Build.VERSION_CODES.FROYO)
    public File getExternalFilesDir(String type) {
        // When super.getExternalFilesDir returns null, new File(null, componentPath) yields a
        // relative path named componentPath rather than null; getExternalCacheDir behaves the same
        // way.
        return new File(super.getExternalFilesDir(type), componentPath);
    }

    @Override // See ContextWrapper documentation
    public File getCacheDir() { return new File(super.getCacheDir(), componentPath); }

    @Override // See ContextWrapper documentation
    @TargetApi(Build.VERSION_CODES.FROYO)
    public File getExternalCacheDir() {
        return new File(super.getExternalCacheDir(), componentPath);
    }

    @Override // See ContextWrapper documentation
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Components with different names get different files for the same preference name,
        // because each file name is prefixed with componentName and a colon.
        return super.getSharedPreferences(componentName + ":" + name, mode);
    }
}
