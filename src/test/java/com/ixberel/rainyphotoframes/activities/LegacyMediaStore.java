package com.ixberel.rainyphotoframes.activities;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Test stand-in for a device's legacy media store ("media"): it keeps _data rows, answers picks and scans. */
public class LegacyMediaStore extends ContentProvider {
    static final String DATA = MediaStore.MediaColumns.DATA;
    final List<ContentValues> rows = new ArrayList<>();

    /** Registers a new store for authority "media" in place of Robolectric's own. */
    public static LegacyMediaStore install() {
        return Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Adds the image file as the gallery holds it and returns its content uri. */
    public Uri add(File image) {
        ContentValues values = new ContentValues();
        values.put(DATA, image.getAbsolutePath());
        return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The _data paths inserted so far, in order. */
    public List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (ContentValues row : rows) paths.add(row.getAsString(DATA));
        return paths;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        long id = ContentUris.parseId(uri);
        if (id < 1 || id > rows.size()) return new MatrixCursor(new String[]{DATA}); // no such picture
        String path = rows.get((int) id - 1).getAsString(DATA);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (projection == null) projection = new String[]{DATA, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.WIDTH};
        Object[] row = new Object[projection.length];
        for (int i = 0; i < row.length; i++) {
            row[i] = DATA.equals(projection[i]) ? path : MediaStore.MediaColumns.HEIGHT.equals(projection[i])
                    ? bounds.outHeight : MediaStore.MediaColumns.WIDTH.equals(projection[i]) ? bounds.outWidth : null;
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, rows.size());
    }

    /** MediaStore.scanFile (used for a camera's file:// EXTRA_OUTPUT) reads the scanned uri from EXTRA_STREAM. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if ("scan_file".equals(method)) result.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
