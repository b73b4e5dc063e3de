/*
 * Runs one gallery pick when created. On a successful result it looks up the picked content URI's
 * file path through its DATA column, stores the path in a static field and starts the editor. A
 * path that cannot be resolved gives a toast instead. Every result, including a cancel, ends the
 * activity.
 */
package com.ixberel.rainyphotoframes.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.state.QuoteRegistry;

/**
 * Opens the gallery picker and hands the chosen photo to Act_Edit_Gallery_Image through
 * QuoteRegistry.imagePath. It has no screen of its own and finishes after the pick.
 */
public class Act_Gallery_Photo_Select extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onActivityResult does not check the request code, since this is the only request made.
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = null;
            Cursor cursor = getContentResolver().query(data.getData(),
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // getString returns null when the row holds no file path, which leads to the
                    // toast.
                    path = cursor.getString(0);
                }
                cursor.close();
            }
            if (path != null) {
                // Stored before the editor starts, so the path is already in place when it loads
                // the picture.
                QuoteRegistry.imagePath = path;
                startActivity(new Intent(this, Act_Edit_Gallery_Image.class));
            } else {
                Toast.makeText(this,
                        "Sorry, image can not be loaded from resource. Please choose another picture.",
                        Toast.LENGTH_LONG).show();
            }
        }
        // Reached on a cancel as well, so backing out of the picker also leaves this screen.
        finish();
    }
}
