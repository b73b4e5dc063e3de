/*
 * Shows one saved image whose path arrives in the "imgPath" extra, and lets the user delete that
 * file or send it to another app. onCreate stores the path in imagePath, and both the delete
 * dialog and the share intent read it later when a button is pressed. If the extra is absent or
 * null, imagePath stays empty and the view shows the placeholder or the layout's default.
 * Confirming a delete always closes the screen, whether or not the file was removed.
 */
package com.ixberel.rainyphotoframes.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixberel.rainyphotoframes.R;

import java.io.File;

public class Act_Show_Your_Snap_Image extends AppCompatActivity {

    ImageView imageView;
    ImageView deleteButton;
    ImageView shareButton;

    /**
     * Stays empty unless onCreate receives a non-null "imgPath"; delete and share use whatever
     * value it holds at click time.
     */
    String imagePath = "";

    private void showDeleteDialog() {
        final Dialog dialog = new Dialog(Act_Show_Your_Snap_Image.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.dialog_delete_message);
        tvMessage.setText("Are you sure you want to delete this image ?");
        dialog.findViewById(R.id.dialog_delete_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the path string is used as a file-system path, while display and share
                // parse the same string as a Uri.
                File file = new File(imagePath);
                if (!file.delete()) {
                    Toast.makeText(Act_Show_Your_Snap_Image.this, "Sorry, File can not be delete now, please try later.", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
                // finish runs even after a failed delete, so the user always returns to the
                // previous screen; when that screen is the image grid, its onResume rescans the
                // folder, so a removed file drops out of the list.
                finish();
            }
        });
        dialog.findViewById(R.id.dialog_delete_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void shareImage() {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        // The same path string that was shown in the ImageView is handed to the receiving app as
        // the stream Uri.
        Uri uri = Uri.parse(imagePath);
        share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<p>Picture Quote.</p>"));
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Wrapping in createChooser makes the system show an app picker titled "Share using" on
        // every share.
        startActivity(Intent.createChooser(share, "Share using"));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_your_snap__image);

        imageView = (ImageView) findViewById(R.id.show_your_snap_image);
        deleteButton = (ImageView) findViewById(R.id.show_your_snap_image_delete);
        shareButton = (ImageView) findViewById(R.id.show_your_snap_image_share);

        if (getIntent().hasExtra("imgPath")) {
            // The extra key can be present with a null value; that case gets the placeholder image
            // and a toast, while a missing key only logs.
            if (getIntent().getStringExtra("imgPath") == null) {
                imageView.setImageResource(R.drawable.no_image);
                Toast.makeText(Act_Show_Your_Snap_Image.this, "Image source can not be found.", Toast.LENGTH_SHORT).show();
            } else {
                imagePath = getIntent().getStringExtra("imgPath");
                imageView.setImageURI(Uri.parse(imagePath));
                System.out.println("Image File received: " + imagePath);
                System.out.println("Image File received: " + getIntent().getStringExtra("imgPath"));
            }
        } else {
            System.out.println("Image File is not received:");
        }

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });

    }
}
