/*
 * Lets the user decorate one picture with quote overlays and whole-image effects, then save it as
 * a PNG or share it. The picture comes from QuoteRegistry as either a file path or a drawable
 * resource. When another screen returns, onActivityResult inflates an overlay and styles it from
 * QuoteRegistry.textEffects at the overlay's index. It keeps the children of containerLayout and
 * QuoteRegistry.quoteViews in the same order, so one index names the same quote in all three.
 * Footer clicks toggle the quote-options panel and the effect strip, and onBackPressed closes open
 * panels before finishing. Effects and saving run in AsyncTasks behind a progress dialog.
 */
package com.ixberel.rainyphotoframes.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixberel.rainyphotoframes.MyWidgets.TouchListener;
import com.ixberel.rainyphotoframes.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import app.cache.ImageEffects;
import app.state.Logger;
import app.state.QuoteRegistry;
import app.text.TextEffect;
import app.common.core.text.style.ShadowEffects;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class Act_Edit_Gallery_Image extends AppCompatActivity implements OnClickListener{
	ImageView  shareImage , doneAddQuoteImage;
	RelativeLayout containerLayout , quoteEditLayout;
	ImageView editImage ;
	/**
	 * savedPath holds the file last written by saveImageToStorage, or null after a failed write;
	 * the share action and SaveImageTask read it. imagePath is copied from QuoteRegistry only when
	 * that path is longer than five characters, and footer_menu_original reloads the picture from
	 * it.
	 */
	String savedPath , imagePath;

	LinearLayout menuOriginalContainer ,listQuotesLayout ,quotesOptionsLayout  , addQuoteLayout , writeQuoteLayout ,
	footerEffectLayout , footerOriginalLayout,footerGrayLayout, footerSepiaLayout, footerBinaryLayout, footerInvertLayout,
	footerAlphaBlueLayout, footerAlphaPinkLayout, footerBlurLayout   ,footerSaveLayout ;

	HorizontalScrollView effectScrollView ;
	ImageView addTextImage , effectImage , saveImage;

	/**
	 * Created in resetState and shown by SaveImageTask; ApplyEffectTask creates and uses a dialog
	 * of its own instead.
	 */
	ProgressDialog progressDialog ;

	private InterstitialAd interstitialAd;
	EditText quoteEditText;
	AdView adView;
	AdRequest adRequest; 
	String tag = "Act_Edit_Gallery_Image";


	/**
	 * Set from the text-effect result extras and cleared at the end of every handled result, so
	 * one edit request affects only the overlay built for it.
	 */
	boolean isEditTextEffect = false ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_gallery_image);
		// initAds must run before the banner load below, because it builds the adRequest that both
		// ads use.
		initAds(savedInstanceState);
		adView = (AdView) this.findViewById(R.id.edit_gallery_adview);
		adView.loadAd(adRequest);

		shareImage = (ImageView) findViewById(R.id.edit_gallery_img_share);
		containerLayout = (RelativeLayout) findViewById(R.id.edit_gallery_layout_top_container);
		editImage = (ImageView) findViewById(R.id.edit_gallery_image);

		// The same view is looked up again as footerOriginalLayout below, and both fields refer to
		// it.
		menuOriginalContainer = (LinearLayout) findViewById(R.id.footer_menu_original);

		addQuoteLayout = (LinearLayout) findViewById(R.id.footer_add_quote);
		addTextImage = (ImageView) findViewById(R.id.footer_add_quote_img);
		quotesOptionsLayout = (LinearLayout) findViewById(R.id.layout_quotes_options);
		writeQuoteLayout = (LinearLayout) findViewById(R.id.layout_quotes_options_writequote);
		quoteEditLayout = (RelativeLayout) findViewById(R.id.edit_galler_img_layout_show_edit_quote);
		quoteEditText = (EditText) findViewById(R.id.edit_gallery_edt_quote);
		doneAddQuoteImage = (ImageView) findViewById(R.id.edit_gallery_img_done_add_quote);
		listQuotesLayout  =(LinearLayout) findViewById(R.id.layout_quotes_options_listquotes);

		footerEffectLayout = (LinearLayout) findViewById(R.id.footer_image_effect);
		effectImage = (ImageView) findViewById(R.id.footer_image_effect_img);

		footerSaveLayout = (LinearLayout) findViewById(R.id.footer_save);
		saveImage = (ImageView) findViewById(R.id.footer_save_img);

		effectScrollView = (HorizontalScrollView)findViewById(R.id.footer_horizontal_effect_menu);

		footerOriginalLayout = (LinearLayout)findViewById(R.id.footer_menu_original);
		footerGrayLayout = (LinearLayout)findViewById(R.id.footer_menu_gray);
		footerSepiaLayout = (LinearLayout)findViewById(R.id.footer_menu_sepia);
		footerBinaryLayout= (LinearLayout)findViewById(R.id.footer_menu_binary);
		footerInvertLayout= (LinearLayout)findViewById(R.id.footer_menu_invert);
		footerAlphaBlueLayout= (LinearLayout)findViewById(R.id.footer_menu_alpha_blue);
		footerAlphaPinkLayout= (LinearLayout)findViewById(R.id.footer_menu_alpha_pink);
		footerBlurLayout=  (LinearLayout)findViewById(R.id.footer_menu_blur);

		// imagePath takes precedence. If it is non-null but 5 characters or shorter, nothing is
		// loaded and the resource fallback is skipped as well.
		if(QuoteRegistry.imagePath != null){
			if(QuoteRegistry.imagePath.length() >5 ){
				imagePath = QuoteRegistry.imagePath;
				try {
					File file = new File(imagePath);
					// A missing file leaves the layout's default image in place; decoding errors,
					// including running out of memory, are only logged.
					if(file.exists()){
						editImage.setImageURI(Uri.parse(imagePath));
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if(QuoteRegistry.imageResId != 0){
			try {
				editImage.setImageResource(QuoteRegistry.imageResId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 

		shareImage.setOnClickListener(this);
		addQuoteLayout.setOnClickListener(this);
		writeQuoteLayout.setOnClickListener(this);
		doneAddQuoteImage.setOnClickListener(this);
		listQuotesLayout.setOnClickListener(this);

		footerEffectLayout.setOnClickListener(this);
		footerSaveLayout.setOnClickListener(this);
		footerOriginalLayout.setOnClickListener(this);
		footerGrayLayout.setOnClickListener(this);
		footerSepiaLayout.setOnClickListener(this);
		footerBinaryLayout.setOnClickListener(this);
		footerInvertLayout.setOnClickListener(this);
		footerAlphaBlueLayout.setOnClickListener(this);
		footerAlphaPinkLayout.setOnClickListener(this);
		footerBlurLayout.setOnClickListener(this); 

		// Clears any entries already in the registry lists, so overlays added on this screen are
		// numbered from zero.
		resetState() ;  

		// A tap on the container itself hides the edit and remove icons and the frame of every
		// overlay.
		containerLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e(tag ,"mRelativeLayoutContaner.setOnClickListener No of Childs: "+containerLayout.getChildCount());
				removeBorders() ;
			}
		});
	}


	/**
	 * Builds one AdRequest shared by the banner and the interstitial, then starts loading the
	 * interstitial with the unit id from resources.
	 */
	private void initAds(Bundle savedInstanceState) {
		adRequest = new AdRequest.Builder()
		.build();
		interstitialAd = new InterstitialAd(getApplicationContext());
		// Insert the Ad Unit ID
		interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstial));
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Puts the screen in its starting state: both panels and the quote editor hidden, and every
	 * footer icon in its normal look. It also creates progressDialog, which SaveImageTask shows
	 * and dismisses, so it must run before any save.
	 */
	private void resetState() {
		QuoteRegistry.textEffects.clear();
		QuoteRegistry.quoteViews.clear();
		menuOriginalContainer.setVisibility(View.VISIBLE);
		effectScrollView.setVisibility(View.GONE);
		quotesOptionsLayout.setVisibility(View.GONE);
		addTextImage.setImageResource(R.drawable.addtext_normal);
		effectImage.setImageResource(R.drawable.effect_normal);
		saveImage.setImageResource(R.drawable.save_normal);

		quoteEditLayout.setVisibility(View.GONE);

		RelativeLayout relativeLayoutContainer = (RelativeLayout) findViewById(R.id.edit_gallery_layout_main);
		relativeLayoutContainer.setSoundEffectsEnabled(false);

		quoteEditLayout.setOnClickListener(this);
		quoteEditLayout.setSoundEffectsEnabled(false);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Downloading...");

		// Reset to zero here; ApplyEffectTask records the code of each effect it finishes.
		QuoteRegistry.effectType = 0;
		QuoteRegistry.textEffects.clear();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.e(tag+" onActivityResult", "Request Code: "+requestCode);
		Log.e(tag+" onActivityResult", "resultCode: "+resultCode);
		Log.e(tag+" onActivityResult", "data: " +data);

		// Borders are cleared before a new overlay is added, so no earlier quote stays selected.
		removeBorders() ;

		// Any non-null result produces an overlay, whatever the request code; a result that comes
		// back with null data adds nothing.
		if (data != null) {

			String message;
			int add_edit_index ;
			// Only the text effect screen's answer (999 for request textEffectRequestCode) can carry edit
			// extras. Every other non-null result is appended as a new quote at the end of the container.
			if(resultCode == 999 && requestCode == QuoteRegistry.textEffectRequestCode){
				message 	= data.getStringExtra("MESSAGE");
				Log.e(tag+" onActivityResult", "TEXT_EFFECT_TEXT_ACTIVITY_CODE message: " +message);
				if(data.hasExtra("isEditTextEffect") && data.hasExtra("EditOnIndexValue")){
					isEditTextEffect =  data.getBooleanExtra("isEditTextEffect", false);
					add_edit_index = data.getIntExtra("EditOnIndexValue", -1); //0 based

					Log.i(tag+" onActivityResult" , "Edit mode isEditTextEffect: "+isEditTextEffect);
					Log.i(tag+" onActivityResult" , "Edit mode add_edit_index: "+add_edit_index);
				}else {
					add_edit_index = containerLayout.getChildCount();  //Last add mode index
					Log.i(tag+" onActivityResult" , "Add mode add_edit_index: "+add_edit_index);
				}
			}else{
				// For example, with two overlays on screen the new one gets index 2, which must
				// also be the position of its entry in QuoteRegistry.textEffects.
				add_edit_index = containerLayout.getChildCount();
				Log.i(tag+" onActivityResult" , "GONE ELSE PART Add mode add_edit_index: "+add_edit_index);
			}
			LayoutInflater inflate = LayoutInflater.from(getApplicationContext());
			View v = inflate.inflate(R.layout.quote_on_image_design, null);

			final TextView mTextViewQuote = (TextView) v.findViewById(R.id.quote_on_image_txt_quote);
			final ImageView mImageViewEffect = (ImageView) v.findViewById(R.id.quote_on_image_img_edit_effects);
			final ImageView mImageViewRemove = (ImageView) v.findViewById(R.id.quote_on_image_img_remove);

			Log.i(tag +" onActivityResult" , "Final Index value to be added on view add_edit_index: "+add_edit_index);
			// The index is stored on the overlay and on both icons, and the click handlers read it
			// from the tag when tapped instead of capturing it now.
			v.setTag(add_edit_index); //on Index -- starting from zero
			mImageViewEffect.setTag(add_edit_index); //on Index -- starting from zero
			mImageViewRemove.setTag(add_edit_index); //on Index -- starting from zero

			// Styling reads QuoteRegistry.textEffects at this index, so that entry must exist
			// before the overlay is built.
			applyTextEffect(mTextViewQuote, add_edit_index) ;

			// The edit icon reopens Act_Text_Effect with the current text and the edit extras; the
			// reply comes back here with those extras, and the overlay is replaced in place.
			mImageViewEffect.setOnClickListener(new TextView.OnClickListener() {

				@Override
				public void onClick(View v) {
					int index_at_child = (Integer)v.getTag();
					Log.i(tag +" onActivityResult" , "mImageViewEditText.setOnClickListener index_at_child : "+index_at_child);

					Intent intent = new Intent(Act_Edit_Gallery_Image.this, Act_Text_Effect.class);
					CharSequence quote = mTextViewQuote.getText();
					intent.putExtra("Quote", quote);
					intent.putExtra("isEditTextEffect", true);
					intent.putExtra("EditOnIndexValue", index_at_child);
					startActivityForResult(intent, QuoteRegistry.textEffectRequestCode);
				}
			});

			// The remove icon only opens the confirmation dialog; deletion happens when the user
			// confirms.
			mImageViewRemove.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int index_at_child = (Integer)v.getTag();
					Log.i(tag +" onActivityResult" , "mImageViewRemove.setOnClickListener index_at_child : "+index_at_child);

					showRemoveDialog(index_at_child);
				}
			});

			// Touch handling for the overlay is handed to TouchListener, constructed with this
			// activity.
			v.setOnTouchListener(new TouchListener(this));

			// In edit mode the old overlay is dropped and the new one is inserted at the same
			// position in both the container and quoteViews, so the other quotes keep their
			// indexes. For example, editing index 1 of A, B, C gives A, B', C. The textEffects
			// entry at that index is kept and was already read by applyTextEffect above.
			if(isEditTextEffect){
				// removeQuoteAt already drops the old view from quoteViews
				removeQuoteAt(add_edit_index) ;

				containerLayout.addView(v, add_edit_index);
				QuoteRegistry.quoteViews.add(add_edit_index, v);
				QuoteRegistry.reArrangeTags();
			}else{
				// Add mode appends to both the container and quoteViews, so a view's position in
				// the container matches its position in the list.
				containerLayout.addView(v);  
				QuoteRegistry.quoteViews.add(v);
			}
			isEditTextEffect = false ;
			Log.i(tag+" onActivityResult", "Last After add mRelativeLayoutContaner.getChildCount(): "+containerLayout.getChildCount());
		}else{
			Log.i(tag+" onActivityResult", "Null data received");
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the toolbar home button is handled, and true is returned for every item.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		} 
		return true;
	}

	/**
	 * Clears the frame of every overlay, then toggles the frame and icons of the given view. It is
	 * public and works on any view that has the quote layout's ids.
	 */
	public void showBorderOnClickedView(View v){

		removeBorders() ;

		LinearLayout mMainLayout = (LinearLayout) v.findViewById(R.id.text_layuout) ;
		ImageView mImageViewEditText = (ImageView) v.findViewById(R.id.quote_on_image_img_edit_effects);
		ImageView mImageViewRemove = (ImageView) v.findViewById(R.id.quote_on_image_img_remove) ;

		// After removeBorders the icons of a child of containerLayout are invisible, so the first
		// branch applies only to a view outside it.
		if(mImageViewEditText.getVisibility() == View.VISIBLE){
			mImageViewEditText.setVisibility(View.INVISIBLE);
			mImageViewRemove.setVisibility(View.INVISIBLE);
			mMainLayout.setBackgroundColor(Color.TRANSPARENT);
		}else{
			mImageViewEditText.setVisibility(View.VISIBLE);
			mImageViewRemove.setVisibility(View.VISIBLE);
			mMainLayout.setBackgroundResource(R.drawable.quote_on_image_border);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the innermost open panel first: the quote editor, then the quote options,
		// then the effect strip. Only when none is open does it finish the activity.
		if(quoteEditLayout.getVisibility() == View.VISIBLE){
			quoteEditLayout.setVisibility(View.GONE);
			return ;
		}
		if(quotesOptionsLayout.getVisibility() == View.VISIBLE){
			quotesOptionsLayout.setVisibility(View.GONE);
			addTextImage.setImageResource(R.drawable.addtext_normal);
		}else if(effectScrollView.getVisibility() == View.VISIBLE){
			effectScrollView.setVisibility(View.GONE);
			effectImage.setImageResource(R.drawable.effect_normal);
		}else{
			finish();
		}
	}

	@Override
	@SuppressLint("NonConstantResourceId")
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.edit_gallery_img_done_add_quote:
			// An empty quote shows a hint and leaves the editor open. A non-empty one is sent to
			// Act_Text_Effect without edit extras, so its reply is handled as an add.
			if(quoteEditText.getText().length() > 0  ){
				Intent intent = new Intent(Act_Edit_Gallery_Image.this, Act_Text_Effect.class);
				String quote = quoteEditText.getText().toString();
				intent.putExtra("Quote", quote);
				startActivityForResult(intent, QuoteRegistry.textEffectRequestCode);
				quotesOptionsLayout.setVisibility(View.GONE);
				quoteEditLayout.setVisibility(View.GONE);
				addTextImage.setImageResource(R.drawable.addtext_normal);
			}else {
				Toast.makeText(getApplicationContext() , "Please enter quote first." ,
						Toast.LENGTH_SHORT).show();
				return ;
			}
			break;
		case R.id.edit_gallery_img_share:
			// The file is written synchronously here, and savedPath is then read for the share
			// URI. It is null when the write failed, and then nothing is shared.
			removeBorders() ;
			saveImageToStorage();
			String path = savedPath;
			if(path == null) break;
			String shareBody = "Look at my awesome picture.\n Created using "+getResources().getString(R.string.app_name)+".\n "
					+"http://play.google.com/store/apps/details?id="
					+getPackageName();
			Logger.shareUri(Act_Edit_Gallery_Image.this, Uri.parse(path), shareBody);
			break;

		case R.id.footer_add_quote:

			// Toggles the quote-options panel, resets the other footer icons and always hides the
			// effect strip.
			if(quotesOptionsLayout.getVisibility() == View.VISIBLE){
				addTextImage.setImageResource(R.drawable.addtext_normal);
				quotesOptionsLayout.setVisibility(View.GONE);
			}else{
				addTextImage.setImageResource(R.drawable.addtext_selected);
				quotesOptionsLayout.setVisibility(View.VISIBLE);
			}
			effectImage.setImageResource(R.drawable.effect_normal);
			saveImage.setImageResource(R.drawable.save_normal);
			effectScrollView.setVisibility(View.GONE);
			break;
		case R.id.layout_quotes_options_listquotes:
			// The selected icon shows only until the new screen starts, because it is set back to
			// normal right after.
			addTextImage.setImageResource(R.drawable.addtext_selected);
			effectImage.setImageResource(R.drawable.effect_normal);
			saveImage.setImageResource(R.drawable.save_normal);
			effectScrollView.setVisibility(View.GONE);
			quotesOptionsLayout.setVisibility(View.GONE);
			startActivityForResult(new Intent(Act_Edit_Gallery_Image.this , Act_Quotes.class),
					QuoteRegistry.quotesRequestCode);
			addTextImage.setImageResource(R.drawable.addtext_normal);
			break;
		case R.id.layout_quotes_options_writequote:

			// Opens the editor with an empty field; the done icon then sends its text on.
			quoteEditLayout.setVisibility(View.VISIBLE);
			quoteEditText.setText("");
			quotesOptionsLayout.setVisibility(View.GONE);
			break;

		case R.id.footer_image_effect:
			// Toggles the effect strip, resets the other icons and always hides the quote options.
			if(effectScrollView.getVisibility() == View.VISIBLE){
				addTextImage.setImageResource(R.drawable.addtext_normal);
				effectImage.setImageResource(R.drawable.effect_normal);
				saveImage.setImageResource(R.drawable.save_normal);

				effectScrollView.setVisibility(View.GONE);
			}else{
				addTextImage.setImageResource(R.drawable.addtext_normal);

				effectImage.setImageResource(R.drawable.effect_selected);
				saveImage.setImageResource(R.drawable.save_normal);
				effectScrollView.setVisibility(View.VISIBLE); 
			}
			quotesOptionsLayout.setVisibility(View.GONE);
			break;

		case R.id.footer_save:
			addTextImage.setImageResource(R.drawable.addtext_normal);
			effectImage.setImageResource(R.drawable.effect_normal);
			saveImage.setImageResource(R.drawable.save_selected);

			effectScrollView.setVisibility(View.GONE);
			quotesOptionsLayout.setVisibility(View.GONE);

			// Each save writes a new time-stamped file; the share button writes another file of
			// its own instead of reusing this one.
			new SaveImageTask().execute();
			break;

		case R.id.footer_menu_original:
			// Restores the starting picture; QuoteRegistry.effectType keeps the last applied code.
			if(imagePath != null){
				editImage.setImageURI(Uri.parse(imagePath));
			}else{
				editImage.setImageResource(QuoteRegistry.imageResId); 
			}
			break;
		case R.id.footer_menu_gray:
			// Effect codes 1 to 7 follow the order of these cases: gray, sepia, binary, invert,
			// alpha blue, alpha pink and blur. ImageEffects.loadEffectImage builds the bitmap for
			// the code.
			new ApplyEffectTask(1).execute();
			break;
		case R.id.footer_menu_sepia:
			new ApplyEffectTask(2).execute();
			break;
		case R.id.footer_menu_binary:
			new ApplyEffectTask(3).execute();
			break;
		case R.id.footer_menu_invert:
			new ApplyEffectTask(4).execute();
			break;
		case R.id.footer_menu_alpha_blue:
			new ApplyEffectTask(5).execute();
			break;
		case R.id.footer_menu_alpha_pink:
			new ApplyEffectTask(6).execute();
			break;
		case R.id.footer_menu_blur:
			new ApplyEffectTask(7).execute();
			break;
		default:
			break;
		}
	}


	/**
	 * Styles a quote's TextView from QuoteRegistry.textEffects at index and does nothing when the
	 * list is empty. A color with no gradient sets the color after any shadow style, and a
	 * gradient with no color applies the gradient. When both or neither are set, only the font and
	 * size change.
	 */
	private void	applyTextEffect(TextView tv , int index){
		if(QuoteRegistry.textEffects.size() > 0 ){
			TextEffect te = QuoteRegistry.textEffects.get(index);
			tv.setText(te.getText());
			tv.setTag(index); //on Index -- starting from zero
			te.printAll();
			Log.e("applyTextEffect()", " in add Mode: Total childs: "+containerLayout.getChildCount());
			Log.e("applyTextEffect()", " Text: "+te.getText());
			Log.e("applyTextEffect()", " Gradient: "+te.getGradientImageRes());
			Log.e("applyTextEffect()", " TextColor: "+te.getTextColor());

			// The shadow style runs first because it resets the paint, which would otherwise clear
			// the color set below.
			if(te.getTextColor() != 0 && te.getGradientImageRes() == 0){
								
				if(te.getShadow() != null){					
					applyTextEffectStyle(te, tv) ;					
				}
				
				Log.e(tag ,"onActivityResult() applyTextEffect()  TextColor effect applied");
				tv.setTextColor(te.getTextColor());
			}

			if(te.getGradientImageRes() != 0 && te.getTextColor() == 0){
				Log.e(tag ,"onActivityResult() applyTextEffect()  Gradient effect applied");
				ShadowEffects.applyGradient(this, tv, te.getGradientImageRes());
			}

			// Fonts are loaded from assets as fonts/<name>.ttf; a failed load is only logged, and
			// the current typeface stays.
			if(te.getFontName() != null && te.getFontName().length()  > 0){
				try {
					String fontName = te.getFontName();
					Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/"+fontName+".ttf");
					tv.setTypeface(typeface);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}	
			
			// The size is always the text_size dimension in pixels, whatever the effect.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
			tv.invalidate();	
		}				
	}

	/**
	 * Maps the shadow's name, compared case-insensitively with string resources, to a paint style.
	 * Every style except gradient_shadow sets a shadow layer in highlightColor, using the shadow's
	 * opacity as the radius along with its x and y offsets. The blur, bevel and strike-through
	 * styles then add to that. A name that matches nothing leaves only the paint reset.
	 */
	private void applyTextEffectStyle(TextEffect te, TextView tv) {
		Resources res = getResources();
		String simple_shadow = 	res.getString(R.string.simple_shadow);
		String soft_shadow = 	res.getString(R.string.soft_shadow);
		String soft_shadow_above = 	res.getString(R.string.soft_shadow_above);
		String soft_shadow_below = 	res.getString(R.string.soft_shadow_below);
		String engrave_shadow = 	res.getString(R.string.engrave_shadow);
		String glowing_shadow = 	res.getString(R.string.glowing_shadow);
		String ethereal_shadow = 	res.getString(R.string.ethereal_shadow);
		String spooky_shadow = 	res.getString(R.string.spooky_shadow);

		String normal_blur_text = 	res.getString(R.string.normal_blur_text);
		String solid_text = 	res.getString(R.string.solid_text);
		String inner_text = 	res.getString(R.string.inner_text);
		String outlined_text = 	res.getString(R.string.outlined_text);

		String emboss = 	res.getString(R.string.emboss);
		String deboss = 	res.getString(R.string.deboss);

		String strike_through = 	res.getString(R.string.strike_through);
		String gradient_shadow = 	res.getString(R.string.gradient_shadow);

		String style_name = te.getShadow().getName();
		double radius = te.getShadow().getOpacity();
		int dx = te.getShadow().getOffsetX();
		int dy = te.getShadow().getOffsetY();

		// Clears flags and filters left by an earlier style before the new one is applied.
		tv.getPaint().reset();
		
		if(style_name.equalsIgnoreCase(simple_shadow)){
			tv.setShadowLayer((float)radius ,dx, dy,  QuoteRegistry.highlightColor );
		}else if(style_name.equalsIgnoreCase(soft_shadow)){
			tv.setShadowLayer((float)radius ,dx, dy,  QuoteRegistry.highlightColor );
		}else if(style_name.equalsIgnoreCase(soft_shadow_above)){
			tv.setShadowLayer((float)radius ,dx, dy,  QuoteRegistry.highlightColor );
		}else if(style_name.equalsIgnoreCase(soft_shadow_below)){
			tv.setShadowLayer((float)radius ,dx, dy,  QuoteRegistry.highlightColor );
		}else if(style_name.equalsIgnoreCase(engrave_shadow)){
			tv.setShadowLayer((float)radius ,dx, dy,  QuoteRegistry.highlightColor );
		}else if(style_name.equalsIgnoreCase(glowing_shadow)){
			tv.setShadowLayer((float)radius ,dx, dy,  QuoteRegistry.highlightColor );
		}else if(style_name.equalsIgnoreCase(ethereal_shadow)){
			tv.setShadowLayer((float)radius ,dx, dy,  QuoteRegistry.highlightColor );
		}else if(style_name.equalsIgnoreCase(spooky_shadow)){
			tv.setShadowLayer((float)radius ,dx, dy,  QuoteRegistry.highlightColor );
		}
		else if(style_name.equalsIgnoreCase(normal_blur_text)){
			tv.setShadowLayer((float)radius ,dx, dy, QuoteRegistry.highlightColor ) ;
			ShadowEffects.applyBlurMask(tv ,BlurMaskFilter.Blur.NORMAL) ;
		}else if(style_name.equalsIgnoreCase(solid_text)){
			tv.setShadowLayer((float)radius ,dx, dy,  QuoteRegistry.highlightColor );
			ShadowEffects.applyBlurMask(tv ,BlurMaskFilter.Blur.SOLID) ;
		}else if(style_name.equalsIgnoreCase(inner_text)) {
			tv.setShadowLayer((float)radius ,dx, dy,  QuoteRegistry.highlightColor );
			ShadowEffects.applyBlurMask(tv ,BlurMaskFilter.Blur.INNER) ;
		}else if(style_name.equalsIgnoreCase(outlined_text)) {
			tv.setShadowLayer((float)radius ,dx, dy,  QuoteRegistry.highlightColor );
			ShadowEffects.applyBlurMask(tv ,BlurMaskFilter.Blur.OUTER) ;
		}
		else if(style_name.equalsIgnoreCase(emboss)){
			tv.setShadowLayer((float)radius ,dx, dy,  QuoteRegistry.highlightColor );
			ShadowEffects.applyBevel(tv ,new float[] {0 ,1,.5f}, .8f, 3, 3 ) ;
 		}else if(style_name.equalsIgnoreCase(deboss)){
 			tv.setShadowLayer((float)radius ,dx, dy,  QuoteRegistry.highlightColor );
			ShadowEffects.applyBevel(tv ,new float[] {0 ,-1,.5f}, .8f, 15, 1 ) ;
		}else if(style_name.equalsIgnoreCase(strike_through)){
			tv.setShadowLayer((float)radius ,dx, dy,  QuoteRegistry.highlightColor );
			// Adds the flag to the existing flags rather than replacing them.
			tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}else if(style_name.equalsIgnoreCase(gradient_shadow)){
			// This style sets only a background drawable, with no shadow layer.
			tv.setBackgroundResource(R.drawable.gradient);
		}
		tv.invalidate();
	}
	/**
	 * Loads the bitmap for one effect code off the UI thread and shows it when done, with its own
	 * progress dialog shown before and dismissed after. The code is stored in
	 * QuoteRegistry.effectType even when loading fails and the failure toast appears.
	 */
	class ApplyEffectTask extends AsyncTask<Void, Void, Void>{

		Bitmap bitmap ;
		ProgressDialog progressDialog ;
		int effectType ;
		ApplyEffectTask(int effectType){
			this.effectType = effectType ;
			progressDialog = new ProgressDialog(Act_Edit_Gallery_Image.this);
		}
		@Override
		protected Void doInBackground(Void... params) {
			bitmap = ImageEffects.loadEffectImage(Act_Edit_Gallery_Image.this.getApplicationContext(), effectType);
			return null ;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			QuoteRegistry.effectType = effectType ;
			if(bitmap != null){
				editImage.setImageBitmap(bitmap);	
				editImage.invalidate();
			}else{
				Toast.makeText(Act_Edit_Gallery_Image.this ,
						"Oh Sorry! Effect can not be applied, please try after some time.",
						Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Applying Effects...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	/**
	 * Runs saveImageToStorage while the activity's progressDialog is shown. The save is posted
	 * back to the UI thread because it reads the views' drawing cache.
	 */
	class SaveImageTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					saveImageToStorage() ;
				}
			});
			return "" ;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// savedPath is null after a failed write, and in that case saveImageToStorage has
			// already shown its own message.
			if(savedPath != null) Toast.makeText(Act_Edit_Gallery_Image.this, 
					"Image Saved to SD Card", Toast.LENGTH_SHORT).show();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}
	}

	/**
	 * Captures the main layout, the image plus quotes, through its drawing cache and writes it as
	 * a PNG under DCIM in a folder named after the app. The file name carries the current time in
	 * milliseconds, so repeated saves do not overwrite each other. When the write fails, savedPath
	 * is null and a message says so.
	 */
	private void saveImageToStorage(){
		// Icons and borders are hidden first so they are not captured in the image.
		removeBorders() ;
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.edit_gallery_layout_main);
		mainLayout.setDrawingCacheEnabled(true);
		mainLayout.invalidate();
		Bitmap source = mainLayout.getDrawingCache();
		File file = null ;
		FileOutputStream out = null;
		try
		{				
			// When external storage is not mounted, file stays null, creating the stream throws,
			// and the catch reports the failure.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				File rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				File myFaceQuoteDir = new File(rootDir,getResources().getString(R.string.app_name));
				if(!myFaceQuoteDir.exists()) {
					myFaceQuoteDir.mkdirs();
				}
				file = new File(myFaceQuoteDir.getAbsolutePath() + File.separator+"PictureQuote_"
						+Calendar.getInstance().getTimeInMillis()+".png");
			}

			out = new FileOutputStream(file);
			Log.e("saveImage()" , "File saved on Path: "+file.getPath());
			// savedPath is set before the bitmap is written; if compress or close throws, the
			// catch sets it back to null.
			if(file.getPath() != null){
				savedPath  = file.getPath();
				Log.e("saveImage()" , "File saved on Path: "+savedPath );
			}
			source.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			Logger.scanFile(getApplicationContext(), file);
			// Resets the save icon that footer_save marked as selected.
			saveImage.setImageResource(R.drawable.save_normal);
		}catch (Exception ex){
			ex.printStackTrace();	
			savedPath = null;
			Toast.makeText(this, "Sorry, image can not be saved.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Clears the selection look from every overlay. Each child of containerLayout must be an
	 * inflated quote layout with these ids.
	 */
	private void removeBorders() {
		for(int i = 0 ; i < containerLayout.getChildCount() ; i++){
			View v = containerLayout.getChildAt(i);

			LinearLayout mMainLayout = (LinearLayout) v.findViewById(R.id.text_layuout) ;
			ImageView mImageViewEditText = (ImageView) v.findViewById(R.id.quote_on_image_img_edit_effects);
			ImageView mImageViewRemove = (ImageView) v.findViewById(R.id.quote_on_image_img_remove) ;

			TextView mTextViewQuote = (TextView) v.findViewById(R.id.quote_on_image_txt_quote);
			String quote = mTextViewQuote.getText().toString() ;
			Log.e(tag , "removeBorders() QuoteText: "+quote);
			
			mImageViewEditText.setVisibility(View.INVISIBLE);
			mImageViewRemove.setVisibility(View.INVISIBLE);
			mMainLayout.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/**
	 * Rebuilds the container from QuoteRegistry.quoteViews without the view at position, calling
	 * reArrangeTags before the remaining views are re-added in list order. For example, with A, B,
	 * C and position 1, the container ends as A, C. QuoteRegistry.textEffects is left alone:
	 * showRemoveDialog removes that entry itself, and an edit keeps it.
	 */
	private void removeQuoteAt(int position){
		containerLayout.removeAllViews() ;
		QuoteRegistry.quoteViews.remove(position);
		QuoteRegistry.reArrangeTags(); 
		for(int i = 0 ; i <  QuoteRegistry.quoteViews.size() ; i++){
			containerLayout.addView(QuoteRegistry.quoteViews.get(i));
		}
	}

	/**
	 * Asks for confirmation before deleting the quote at index, which is fixed when the dialog
	 * opens.
	 */
	private void showRemoveDialog(final int index) { 
		final Dialog dialog = new Dialog(this);              
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);       
		dialog.setContentView(R.layout.dialog_delete);
		Log.i(tag+" showRemoveDialog()" , "index_to_remove : "+index);
		Log.i(tag+" showRemoveDialog()" ,"Quote on Index: "+ QuoteRegistry.textEffects.get(index).getText());
		QuoteRegistry.printTextEffect(index);
		
		dialog.findViewById(R.id.dialog_delete_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QuoteRegistry.printValuesFromView(); ;
				removeQuoteAt(index) ;
				// Removing the text effect at the same index keeps textEffects aligned with
				// quoteViews, so later overlays still read their own styling.
				QuoteRegistry.textEffects.remove(index); 
				dialog.dismiss();
				Log.e("showRemoveDialog()", "---------------After remove------------");
				QuoteRegistry.printAllTextEffects() ;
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

}
