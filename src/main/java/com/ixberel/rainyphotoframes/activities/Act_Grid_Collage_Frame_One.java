/*
 * Shows one photo under a frame drawable chosen by the launching intent. The user picks the photo
 * from the gallery or takes it with the camera, then moves, zooms and rotates it. The finished
 * layout can be written to a PNG under DCIM and then shared, or its path returned on exit. The
 * touch handler and both rotate buttons all post onto the shared imageMatrix, so their effects
 * combine. saveCollage sets savedFile, which the share button and the back dialog read, so a share
 * always saves first and the back dialog returns a path only after a successful save.
 */
package com.ixberel.rainyphotoframes.activities;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.state.Logger;
import app.state.QuoteRegistry;

import com.ixberel.rainyphotoframes.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

public class Act_Grid_Collage_Frame_One extends AppCompatActivity implements View.OnTouchListener {
	AdRequest adRequest;
	AdView adView;
	private InterstitialAd interstitialAd;
	ImageView rotateLeftButton;
	ImageView rotateRightButton;
	ImageView mainImage;
	String savedFileName;
	File savedFile;
	int frameResId;

	/**
	 * imageMatrix is the live transform of the photo, and savedMatrix is its snapshot at the start
	 * of a gesture; each move rebuilds imageMatrix from the snapshot, so offsets do not pile up
	 * from event to event.
	 */
	Matrix imageMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	private Bitmap selectedBitmap;

	private ImageView collageImage;

	RelativeLayout collageLayout;

	ImageView pictureButton;
	ImageView cameraButton;

	ImageView shareButton;
	ImageView saveButton;

	// 0 = none, 1 = drag, 2 = zoom
	int touchMode = 0;
	/**
	 * Position of the first finger at ACTION_DOWN; drag offsets are measured from it.
	 */
	PointF startPoint = new PointF();
	/**
	 * Pivot for pinch zoom, fixed when the second finger goes down.
	 */
	PointF midPoint = new PointF();
	/**
	 * Finger spacing when the second finger landed; zoom scale is the new spacing over this, so
	 * 200 px growing to 300 px gives 1.5.
	 */
	float oldDistance = 1f;

	/**
	 * Renders collageLayout into an ARGB bitmap of its own size and writes it as a PNG. It must
	 * run after layout, since createBitmap rejects a zero width or height and that call sits
	 * outside the try block.
	 */
	private String saveCollage() {
		Calendar mCal = Calendar.getInstance();
		Bitmap result = ThumbnailUtils.extractThumbnail(Bitmap.createBitmap(
				collageLayout.getWidth(), collageLayout.getHeight(),
				Bitmap.Config.ARGB_8888), collageLayout.getWidth(),
				collageLayout.getHeight());
		Canvas canvas = new Canvas(result);
		// Draws the layout and its child views as they are shown now, so any transform already set
		// on the photo is kept in the file.
		collageLayout.draw(canvas);

		File mImageDirectory = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File mGridCollageDirectory = new File(mImageDirectory
				.getAbsolutePath(),
				"/" + getResources().getString(R.string.app_name) + "/");

		// The result of mkdirs is ignored; if the folder cannot be made, opening the stream below
		// throws and the catch reports the failure.
		mGridCollageDirectory.mkdirs();
		// The name comes from the current time in milliseconds, so saves made in different
		// milliseconds go to different files.
		savedFileName = "grid_collage_" + mCal.getTimeInMillis() + ".png";
		savedFile = new File(mGridCollageDirectory, savedFileName);

		ContentValues values = new ContentValues();

		values.put(MediaStore.Images.Media.DATA, savedFile.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

		getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		getContentResolver().notifyChange(
				Uri.parse("file://" + mGridCollageDirectory.getPath()), null);
		try {
			OutputStream fout;
			fout = new FileOutputStream(savedFile);
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			result.compress(Bitmap.CompressFormat.PNG, 100, fout);
			fout.flush();
			fout.close();
			Toast.makeText(Act_Grid_Collage_Frame_One.this,
					"Image Saved to " + mGridCollageDirectory.getPath(),
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			// Nothing was saved, so nothing is shared or returned.
			savedFile = null;
			Toast.makeText(this, "Sorry, image can not be saved.", Toast.LENGTH_SHORT).show();
			return null;
		}
		Logger.log(getLocalClassName() + " captureImage()",
				"File path: " + savedFile.getAbsolutePath());
		// Only the name is returned, or null when the write failed. The share button and the back
		// dialog read the full path from savedFile.
		return savedFileName;
	}

	/**
	 * Builds the single AdRequest that both the interstitial and the banner in onCreate use; it
	 * must run before adView.loadAd, because adRequest is null until then.
	 */
	private void setupAds(Bundle savedInstanceState) {
		adRequest = new AdRequest.Builder().build();
		interstitialAd = new InterstitialAd(getApplicationContext());
		interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstial));
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Midpoint of the first two pointers, for example (100,100) and (300,200) give (200,150); it
	 * needs two pointers down, so it is only called on ACTION_POINTER_DOWN.
	 */
	private void calculateMidPoint(PointF mPointF, MotionEvent mMotionEvent) {
		float x = (mMotionEvent.getX(0) + mMotionEvent.getX(1)) / 2;
		float y = (mMotionEvent.getY(0) + mMotionEvent.getY(1)) / 2;
		mPointF.set(x, y);
	}

	/**
	 * Straight-line distance between the first two pointers, for example (0,0) and (30,40) give
	 * 50.
	 */
	private float calculateSpacing(MotionEvent mMotionEvent) {
		float x = mMotionEvent.getX(0) - mMotionEvent.getX(1);
		float y = mMotionEvent.getY(0) - mMotionEvent.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Asks before leaving. Yes returns savedFile's path under "GridCollageFilePath" if a save has
	 * succeeded, and finishes in either case. No only closes the dialog.
	 */
	public void showConfirmDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(Html.fromHtml("<font color='#FF7F27'>" + title
				+ "</font>"));
		builder.setMessage(Html
				.fromHtml("<font color='#000000'>" + message + "</font>"));
		builder.setCancelable(true);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (savedFile != null) {
					Intent resultIntent = new Intent();
					resultIntent.putExtra("GridCollageFilePath",
							savedFile.getPath());
					// The result code comes from QuoteRegistry rather than RESULT_OK, so the
					// caller must check for that code.
					setResult(QuoteRegistry.collageResultCode, resultIntent);

					Logger.log(getLocalClassName() + " show_alert_back()",
							"File path: " + savedFile.getPath());
				}
				finish();
			}
		});

		AlertDialog alert = builder.create();
		// This overrides the builder's setCancelable(true), so the back key and outside taps do
		// not close the dialog.
		alert.setCancelable(false);
		alert.show();

		// The buttons are fetched after show(), since AlertDialog creates them only then.
		Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
		Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
		if (positiveButton != null) {
			positiveButton.setTextColor(Color.RED);
		}
		if (negativeButton != null) {
			negativeButton.setTextColor(Color.RED);
		}
	}

	/**
	 * Request code 0 comes from the gallery picker and 11 from the camera; any other code is
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		System.out.println(getLocalClassName() + "onActivityResult: requestCode: " + requestCode);
		System.out.println(getLocalClassName() + "onActivityResult: resultCode: " + resultCode);
		// The column order matters: getInt(1) below reads HEIGHT and getInt(2) reads WIDTH.
		String[] filePathColumn = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.WIDTH };

		switch (requestCode) {

		case 0:
			if (resultCode != RESULT_OK || data == null)
				return;

			// The old reference is cleared first, so if this load fails, selectedBitmap stays
			// null.
			selectedBitmap = null;

			Uri selectedImage = data.getData();
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// A picture the store no longer holds gives an empty cursor.
			if (cursor == null || cursor.getCount() == 0) {
				if (cursor != null)
					cursor.close();
				Toast.makeText(
						this,
						"Sorry, image can not be loaded from resource. Please choose another picture.",
						Toast.LENGTH_LONG).show();
				return;
			}

			cursor.moveToFirst();
			String filePath = cursor.getString(cursor
					.getColumnIndex(filePathColumn[0]));
			int height = cursor.getInt(1);
			int width = cursor.getInt(2);

			cursor.close();

			try {
				System.err.println("Image Path =====>" + filePath);
				System.out.println("Image Width=====>" + width);
				System.out.println("Image Height=====>" + height);

				Bitmap bitmap;

				BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();

				// The image is halved only when both sides exceed 1024: 4000x3000 decodes to
				// 2000x1500, while 4000x800 stays at full size.
				if (width > 1024 && height > 1024)
					bmpFactoryOptions.inSampleSize = 2;

				BitmapFactory.decodeFile(filePath, bmpFactoryOptions);

				// The outWidth and outHeight filled in by the decode above are only logged.
				System.out.println("Image Width=====>" + bmpFactoryOptions.outWidth);
				System.out.println("Image Height=====>" + bmpFactoryOptions.outHeight);

				bitmap = BitmapFactory.decodeFile(filePath, bmpFactoryOptions);

				selectedBitmap = bitmap;

				// With an identity matrix, the copy has the same size and orientation as the
				// decoded image.
				Matrix matrix = new Matrix();
				Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);

				collageImage.setImageBitmap(rotated);

				// Gestures are enabled only once a picture has loaded; before that, touches on the
				// photo do nothing here.
				collageImage.setOnTouchListener(this);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// The camera was told to write temp.jpg in the storage root, so the root listing is
		// searched for that name; resultCode is not checked in this case.
		case 11:
			File f_temp = new File(Environment.getExternalStorageDirectory()
					.toString());
			File[] mFiles = f_temp.listFiles();

			// If no temp.jpg is found, f_temp still points at the storage directory itself.
			// The list is null when the storage root cannot be read.
			for (File temp : mFiles == null ? new File[0] : mFiles) {
				Log.e(getClass().getName() + " onActivityResult()", "File Name: " + temp.getName());
				if (temp.getName().equals("temp.jpg")) {
					f_temp = temp;
					break;
				}
			}

			try {

				Bitmap bitmap;
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

				// If the file cannot be decoded, bitmap is null, and the first getWidth call
				// throws; the outer catch then ends the case with the view unchanged.
				bitmap = BitmapFactory.decodeFile(f_temp.getAbsolutePath(),
						bitmapOptions);

				Log.i(getLocalClassName() + " onActivityResult", "Widht: " + bitmap.getWidth());
				Log.i(getLocalClassName() + " onActivityResult", "Height: " + bitmap.getHeight());

				Matrix matrix = new Matrix();
				Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);

				collageImage.setImageBitmap(rotated);
				collageImage.setOnTouchListener(this);

				// A JPEG copy at quality 85 goes to Phoenix/default under the storage root. That
				// folder is not created here, so when it is missing, the FileNotFoundException is
				// caught and only printed.
				String path =
						Environment.getExternalStorageDirectory()
								+ File.separator + "Phoenix" + File.separator
								+ "default";

				// temp.jpg is deleted once decoded, so a later capture cannot pick up this photo
				// again.
				f_temp.delete();
				OutputStream fOutput = null;
				File file = new File(path, String.valueOf(System
						.currentTimeMillis())
						+ ".jpg");
				try {
					fOutput = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOutput);
					fOutput.flush();
					fOutput.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through the confirmation dialog instead of finishing straight away.
		showConfirmDialog("Confirmation",
				"Are you sure want to discard Photo Frame & Collage Editor?");
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid_collage_frame_one);
		setupAds(savedInstanceState);
		adView = (AdView) findViewById(R.id.gridframeone_adView);
		adView.loadAd(adRequest);

		// When the "img_id" extra is missing, the value is 0, and setBackgroundResource(0) leaves
		// the frame view with no background.
		frameResId = getIntent().getIntExtra("img_id", 0);
		mainImage = (ImageView) findViewById(R.id.main_img);

		try {
			mainImage.setBackgroundResource(frameResId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		collageImage = (ImageView) findViewById(R.id.iv_1);
		collageLayout = (RelativeLayout) findViewById(R.id.ll2);
		pictureButton = (ImageView) findViewById(R.id.iv_btn_picture);
		cameraButton = (ImageView) findViewById(R.id.iv_btn_camera);
		shareButton = (ImageView) findViewById(R.id.iv_btn_share);
		saveButton = (ImageView) findViewById(R.id.iv_btn_save);
		rotateLeftButton = (ImageView) findViewById(R.id.iv_rotate_left);
		rotateRightButton = (ImageView) findViewById(R.id.iv_rotate_right);

		// onTouch returns true for every event once it is attached, so this click stops firing
		// after the first picture loads; the picture button still opens the picker.
		collageImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Launching the Intent
				startActivityForResult(photoPickerIntent, 0);

			}
		});
		rotateLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Rotates 12 degrees about the view's centre. The halving is integer division done
				// before the cast, so a width of 301 gives a pivot x of 150. The rotation is
				// posted onto imageMatrix, so it combines with drag and zoom, and the next
				// ACTION_DOWN snapshots it.
				imageMatrix.postRotate(12, (float) (collageImage.getMeasuredWidth() / 2), (float) (collageImage.getMeasuredHeight() / 2));
				collageImage.setImageMatrix(imageMatrix);
			}
		});
		rotateRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Turns by -12 degrees about the same centre, so one press cancels one press of
				// the other button.
				imageMatrix.postRotate(-12, (float) (collageImage.getMeasuredWidth() / 2), (float) (collageImage.getMeasuredHeight() / 2));
				collageImage.setImageMatrix(imageMatrix);
			}
		});

		pictureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// Launching the Intent
				startActivityForResult(photoPickerIntent, 0);
			}
		});

		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The camera writes to temp.jpg in the storage root through a FileProvider URI,
				// and request 11 reads that file back.
				Intent intent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
						Act_Grid_Collage_Frame_One.this, getPackageName() + ".fileprovider",
						new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, 11);

			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Saves first, because savedFile is only assigned by saveCollage. A failed save shares
				// nothing.
				if (saveCollage() == null)
					return;
				Intent shareIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				Uri imageUri = FileProvider.getUriForFile(Act_Grid_Collage_Frame_One.this,
						getPackageName() + ".fileprovider", savedFile);
				shareIntent.setType("image/*");
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
				startActivity(Intent.createChooser(shareIntent,
						"Share image using"));
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The return value is ignored; the toast inside saveCollage is the only feedback.
				saveCollage();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home finishes without the dialog and without setting a result; every item reports
		// handled.
		if (item.getItemId() == android.R.id.home)
			finish();
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Touch state machine. ACTION_DOWN snapshots the matrix and starts a drag. A second finger
	 * switches to zoom when the fingers are more than 10 px apart, and each move rebuilds the
	 * transform from the snapshot. Any finger lifting, even one of two, sets the mode to none, so
	 * movement stops until a new ACTION_DOWN.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent mMotionEvent) {
		// The cast holds because the only view given this listener is collageImage.
		ImageView view = (ImageView) v;
		if (view == collageImage) {
			switch (mMotionEvent.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(imageMatrix);
				startPoint.set(mMotionEvent.getX(), mMotionEvent.getY());
				Log.d("Touch", "mode=DRAG");
				touchMode = 1;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				touchMode = 0;
				Log.d("Touch", "mode=NONE");
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDistance = calculateSpacing(mMotionEvent);
				Log.d("Touch", "oldDist=" + oldDistance);
				// The 10 px floor avoids huge scale factors from fingers that land almost
				// together; a spacing of 2 px growing to 20 px would zoom by 10.
				if (oldDistance > 10f) {
					savedMatrix.set(imageMatrix);
					calculateMidPoint(midPoint, mMotionEvent);
					touchMode = 2;
					Log.d("Touch", "mode=ZOOM");
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == 1) {
					// The offset is the total distance since ACTION_DOWN: a finger down at
					// (100,100) and now at (130,90) gives a shift of (30,-10) from the snapshot.
					imageMatrix.set(savedMatrix);
					imageMatrix.postTranslate(mMotionEvent.getX()
							- startPoint.x, mMotionEvent.getY()
							- startPoint.y);
				} else if (touchMode == 2) {
					float newDist = calculateSpacing(mMotionEvent);
					Log.d("Touch", "newDist=" + newDist);
					if (newDist > 10f) {
						imageMatrix.set(savedMatrix);
						float scale = newDist / oldDistance;
						imageMatrix.postScale(scale, scale, midPoint.x,
								midPoint.y);
					}
				}
				break;
			}
			// The matrix is applied after every event on the photo, including events that did not
			// change it.
			view.setImageMatrix(imageMatrix);
		}
		return true;
	}
}
