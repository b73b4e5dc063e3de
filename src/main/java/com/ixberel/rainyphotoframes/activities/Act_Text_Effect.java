/*
 * Lets the user style a quote's preview text by font, gradient shader, solid color and shadow
 * preset, then saves the result as a TextEffect into the shared QuoteRegistry.textEffects list.
 * onCreate loads the shadow presets and reads the quote from the "Quote" extra. It then shows a
 * background image picked from registry state and either copies an existing registry entry (edit
 * mode) or applies defaults. Four tab labels switch between panels. Clicks in the lists, the grid
 * and the two color pickers go through applyTextColor, applyGradient, selectFont and
 * applyPresetShadow, each of which rebuilds the preview and records the choice in textEffect. The
 * shadow color lives in the static QuoteRegistry.highlightColor, which preset redraws and the
 * picker listeners both read and write. The done menu item returns the quote with result code 999
 * and either replaces or appends the effect in the registry.
 */
package com.ixberel.rainyphotoframes.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixberel.rainyphotoframes.R;
import com.ixberel.rainyphotoframes.MyWidgets.MyTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import app.state.QuoteRegistry;
import app.cache.ImageEffects;
import app.text.ShadowEffect;
import app.text.TextEffect;
import app.common.core.text.style.ShadowEffects;
import text.effect.adapter.ColorPaletteAdapter;
import text.effect.adapter.FontAdapter;
import text.effect.adapter.ShadowStyleAdapter;
import text.effect.adapter.TextEffectPagerAdapter;
import text.effect.shader.CandyShaderFragment;
import text.effect.shader.HotMetalsShaderFragment;
import text.effect.shader.TextShaderFragment;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Registered as the click listener for the four tab labels and for both picker overlays; only the
 * tab ids match a case in onClick, so a tap on an overlay's background does nothing.
 */
public class Act_Text_Effect extends AppCompatActivity implements View.OnClickListener {

	/**
	 * Preview view; its paint is reset and rebuilt on every style change, so anything not
	 * reapplied afterwards (size, typeface, flags) is lost.
	 */
	public MyTextView textView;
    ImageView editImage;
	TextView fontTab, shaderTab, colorTab, styleTab;
	LinearLayout fontLayout, shaderLayout, colorLayout, styleLayout;
	public TabLayout shaderTabLayout;
	ViewPager shaderPager;
	ListView fontList, styleList;
	GridView colorGrid;
	TextEffectPagerAdapter shaderAdapter;
	CandyShaderFragment candyShader;
	HotMetalsShaderFragment hotMetalShader;
	TextShaderFragment textShader;

	String[] fontNames;
	/**
	 * Palette read from R.array.color_codes and shared by the color grid and the shadow color
	 * strip; entry 0 in both opens a picker instead of applying its own value.
	 */
	int[] colorCodes;
    String logTag = "TextEffect";

	HListView styleColorList;

	/**
	 * Fifteen shadow presets in fixed order; list positions in styleList, selectedIndex and the
	 * index passed to applyPresetShadow all refer to this order.
	 */
	ArrayList<ShadowEffect> presets;
	
	LinearLayout colorPickerLayout;
	ColorPicker textColorPicker;
	/**
	 * Last color delivered by the text color picker's listener; read when palette entry 0 is
	 * tapped.
	 */
	int textColor;
	
	LinearLayout shadowPickerLayout;
	ColorPicker shadowColorPicker;
	
	/**
	 * Effect being built on this screen; it is stored into QuoteRegistry.textEffects only when the
	 * done item is chosen.
	 */
	TextEffect textEffect;
    AdView adView;
    String quote = "";
    /**
     * Registry position to replace in edit mode; taken from the "EditOnIndexValue" extra, -1 if
     * that extra is absent.
     */
    int editIndex = 0;
    boolean isEditMode = false;

	private InterstitialAd interstitialAd;
	AdRequest adRequest;
	
	/**
	 * Overwritten in onCreate from R.dimen.text_size; the 20 is used only until then.
	 */
	float textSize = 20.0F;
	/**
	 * Index into presets of the active shadow style; every color change redraws through
	 * applyPresetShadow(selectedIndex).
	 */
	int selectedIndex = 0;
    /**
     * True once a solid color is chosen or loaded; at save time, a false value with no gradient
     * makes the stored text color white.
     */
    boolean colorTouched = false;


    @Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_effect);

        // initAds builds adRequest, so it must run before the banner's loadAd call that uses it.
        initAds(savedInstanceState);
        adView = (AdView)findViewById(R.id.texteffect_adView);
        adView.loadAd(adRequest);

		fontNames = getResources().getStringArray(R.array.font_names);
		colorCodes = getResources().getIntArray(R.array.color_codes);
		// Presets must exist before the edit and default branches below, which index into them.
		loadPresets();
		// One flag per font row for FontAdapter; set true for at most one row, the font that is
		// shown as active.
		boolean isOn[] = new boolean[fontNames.length];
		for(int i = 0; i < fontNames.length; i++){
			isOn[i] = false;
		}

		editImage = (ImageView)findViewById(R.id.text_effect_img_editimage);
		textView = (MyTextView)findViewById(R.id.texteffect_tabtxt_demo);
		
		fontTab = ((TextView)findViewById(R.id.texteffect_tabtxt_font));
		fontLayout = ((LinearLayout)findViewById(R.id.text_effect_layout_font));
		fontList = ((ListView)findViewById(R.id.text_effect_list_font_names));
		
		shaderTab = ((TextView)findViewById(R.id.texteffect_tabtxt_shader));
		shaderLayout = ((LinearLayout)findViewById(R.id.text_effect_layout_shader));
		shaderTabLayout = (TabLayout)findViewById(R.id.text_effect_shader_tab);
		shaderPager = (ViewPager)findViewById(R.id.text_effect_shader_viewpager);

		colorTab = ((TextView)findViewById(R.id.texteffect_tabtxt_color));
		colorLayout = ((LinearLayout)findViewById(R.id.text_effect_layout_color));
		colorGrid = ((GridView)findViewById(R.id.text_effect_grid_colors));
		
		styleTab = ((TextView)findViewById(R.id.texteffect_tabtxt_style));
		styleLayout = ((LinearLayout)findViewById(R.id.text_effect_layout_style));
		styleColorList = (HListView)findViewById(R.id.text_effect_style_color);
		styleList = ((ListView)findViewById(R.id.text_effect_list_style_effects));

		colorPickerLayout = (LinearLayout)findViewById(R.id.colorpicker_layout_text);
		textColorPicker = (ColorPicker)findViewById(R.id.texteffect_picker_text);
		SVBar svBar = (SVBar) findViewById(R.id.svbar);
		// Attaching the bars ties their saturation/value and alpha adjustments to the wheel's
		// reported color.
		textColorPicker.addSVBar(svBar);
		OpacityBar opacityBar = (OpacityBar) findViewById(R.id.opacitybar);
		textColorPicker.addOpacityBar(opacityBar);
		
		shadowPickerLayout = (LinearLayout)findViewById(R.id.colorpicker_layout_shadow);
		shadowColorPicker = (ColorPicker)findViewById(R.id.texteffect_picker_shadow);
		SVBar shadowSVBar = (SVBar) findViewById(R.id.svbar_shadow);
		shadowColorPicker.addSVBar(shadowSVBar);
		OpacityBar shadowOpacityBar = (OpacityBar) findViewById(R.id.opacitybar_shadow);
		shadowColorPicker.addOpacityBar(shadowOpacityBar);
		
		// The overlays consume taps that would otherwise reach views beneath them; sound is
		// disabled so those taps are silent.
		colorPickerLayout.setOnClickListener(this);
		colorPickerLayout.setSoundEffectsEnabled(false);
		
		shadowPickerLayout.setOnClickListener(this);
		shadowPickerLayout.setSoundEffectsEnabled(false);
		
		fontTab.setOnClickListener(this);
		shaderTab.setOnClickListener(this);
		colorTab.setOnClickListener(this);
		styleTab.setOnClickListener(this);

		// getDimension returns pixels, so the size is set in pixels. The value is kept in textSize
		// and reapplied after every paint reset.
		textSize = getResources().getDimension(R.dimen.text_size);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);


        textEffect = new TextEffect();


        // With an imagePath of 5 characters or fewer, nothing in this block runs, so quote stays ""
        // and textEffect gets empty text.
        if(QuoteRegistry.imagePath !=null) {
            if (QuoteRegistry.imagePath.length() > 5) {

                // A missing "Quote" extra puts the fallback message in the preview and, later, in
                // the saved effect.
                if (getIntent().getStringExtra("Quote") != null)
                    quote = getIntent().getStringExtra("Quote");
                else
                    quote = "Sorry, Selected quote can not be applied.";

                textView.setText(quote);

                try {
                    // The image is shown only when the recorded file exists, but it is loaded by
                    // effectType rather than from this path.
                    if (new File(QuoteRegistry.imagePath).exists()) {

                        editImage.setImageBitmap
                                (ImageEffects.loadEffectImage
                                        (getApplicationContext(), QuoteRegistry.effectType));

                    }
                } catch (OutOfMemoryError oe) {
                    oe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else{

            // Only reached when imagePath is null. The quote and image load only if a picture
            // resource was recorded.
            if (QuoteRegistry.imageResId != 0) {

                if (getIntent().getStringExtra("Quote") != null)
                    quote = getIntent().getStringExtra("Quote");
                else
                    quote = "Sorry, Selected quote can not be applied.";

                textView.setText(quote);

                try {
                    editImage.setImageBitmap
                            (ImageEffects.loadEffectImage
                                    (getApplicationContext(), QuoteRegistry.effectType));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        // Runs for every branch above, so the effect's text is the received quote or "" when no
        // image was recorded.
        textEffect.setText(quote);

        // Edit mode needs both extras; if both are present but the flag is false, neither the copy
        // below nor the defaults in the else branch run.
        if(getIntent().hasExtra("isEditTextEffect") && getIntent().hasExtra("EditOnIndexValue")) {
            isEditMode = getIntent().getBooleanExtra("isEditTextEffect", false);
            editIndex = getIntent().getIntExtra("EditOnIndexValue", -1);

            Log.i(logTag +  " onCreate", " Quote: " + quote);
            Log.i(logTag + " onCreate", " isEditTextEffect: "+ isEditMode);
            Log.i(logTag + " onCreate", " index_edit_received: " + editIndex);

            if(isEditMode){

                // editIndex is used as received, so the registry must hold an entry at that
                // position.
                TextEffect textEffectTemp = QuoteRegistry.textEffects.get(editIndex);

                // Style fields are copied one by one into the fresh textEffect, which keeps the
                // newly received quote as its text.
                textEffect.setFontName(textEffectTemp.getFontName());
                textEffect.setGradientImageRes(textEffectTemp.getGradientImageRes());
                textEffect.setTextColor(textEffectTemp.getTextColor());

                textEffect.setShadow(textEffectTemp.getShadow());
                textEffect.setShadowColor(textEffectTemp.getShadowColor());
                // Seeding the shared highlight from the stored shadow color makes later preset
                // redraws use the saved color.
                QuoteRegistry.highlightColor = textEffectTemp.getShadowColor();
                textEffect.printAll();

                for(int i = 0; i < fontNames.length; i++){
                    isOn[i] = false;
                }

                // Font names match case-insensitively; only the first matching row is flagged, and
                // none is if the stored font is null.
                for(int i = 0; i < fontNames.length; i++){
                    if(textEffect.getFontName() != null && (textEffect.getFontName().equalsIgnoreCase(fontNames[i]))) {
                        isOn[i] = true;
                        break;
                    }
                }

                // Preset names match case-insensitively. Only the first match is marked and selected.
                for(int i = 0; i < presets.size(); i++){
                    if(textEffect.getShadow() != null && (textEffect.getShadow().getName().equalsIgnoreCase(presets.get(i).getName()))) {
                        presets.get(i).setSelected(true);
                        selectedIndex = i;
                        break;
                    }
                }


                // Draws the stored registry entry on the preview rather than the copied
                // textEffect.
                applyTextEffect();
            }

        }else{
            // The font loads as fonts/ALGER.ttf; row 0 is flagged on regardless of which name it
            // holds.
            textEffect.setFontName("ALGER");
            isOn[0] = true;
            int colorYellow	 = Color.YELLOW;
            int colorWhite = Color.WHITE;
            textEffect.setGradientImageRes(0);
            textEffect.setTextColor(colorWhite);
            textEffect.setShadowColor(colorYellow);
            // The same ShadowEffect object as presets[0] is stored and flagged, so
            // ShadowStyleAdapter shows it as selected.
            textEffect.setShadow(presets.get(0));
            textEffect.getShadow().setSelected(true);
            QuoteRegistry.highlightColor = colorYellow;
            textView.getPaint().reset();
            // selectedIndex is still 0 here, matching the preset just stored.
            applyPresetShadow(selectedIndex);
            textView.setTextColor(colorWhite);
            if(textEffect.getFontName()!=null){
                Typeface tf =
                        Typeface.createFromAsset(getAssets(),"fonts/" + textEffect.getFontName() + ".ttf");
                textView.setTypeface(tf);
            }
        }

		textView.invalidate();
		
		// The font panel opens first and both picker overlays start hidden.
		selectTab(fontTab);
		colorPickerLayout.setVisibility(View.GONE);
		shadowPickerLayout.setVisibility(View.GONE);


		FontAdapter fontAdapter = new FontAdapter(this, fontNames, isOn);
		fontList.setAdapter(fontAdapter);
		
		ColorPaletteAdapter colorAdapter = new ColorPaletteAdapter(this, colorCodes);
		colorGrid.setAdapter(colorAdapter);
		
		setupShaderTabs();
		
		// A separate adapter instance over the same palette drives the shadow color strip.
		styleColorList.setAdapter(new ColorPaletteAdapter(this, colorCodes));
		styleList.setAdapter(new ShadowStyleAdapter(this, presets));
				
		// Tapping entry 0 opens the picker with the current text color as the old center and then
		// applies textColor, the value the picker listener last stored; any other entry applies
		// its palette color directly.
		colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                colorTouched = true;
                int color = colorCodes[position];
                if (position == 0) {
                    showTextColorPicker(textEffect.getTextColor());
                    color = textColor;
                }
                applyTextColor(color);
            }
		});
		
		// Entry 0 also opens the shadow picker, whose listener updates highlightColor live, and
		// keeps the current highlight. Every tap redraws the current preset.
		styleColorList.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {

                    int color = colorCodes[position];
                    if(position == 0) {
                        showShadowPicker(QuoteRegistry.highlightColor);
                        color = QuoteRegistry.highlightColor;
                    }
                    QuoteRegistry.highlightColor = color;
                    applyPresetShadow(selectedIndex);

            }
        });
		
		// selectedIndex changes before the redraw so later color taps reuse this preset; every
		// flag is cleared and then one set, so exactly one row shows as selected.
		styleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectedIndex = position;
                applyPresetShadow(position);

                for(int i = 0; i < presets.size(); i++) {
                    presets.get(i).setSelected(false);
                }

                presets.get(position).setSelected(true);
                ((ShadowStyleAdapter) styleList.getAdapter()).notifyDataSetChanged();

            }
        });


	}


	/**
	 * Redraws the preview from the registry entry at editIndex (not from textEffect), and only
	 * when the registry is non-empty.
	 */
	private void applyTextEffect(){
        if(QuoteRegistry.textEffects.size() > 0) {
            TextEffect textEffectTemp = QuoteRegistry.textEffects.get(editIndex);
            textView.setText(textEffectTemp.getText());
            textView.setTag(QuoteRegistry.textEffects.size());

            // Solid color and gradient are treated as exclusive; an entry with both zero, or both
            // non-zero, takes neither branch and keeps the current color.
            if(textEffectTemp.getTextColor() != 0 && textEffectTemp.getGradientImageRes() == 0)
            {
                // The stored color counts as chosen, so saving keeps it (see onOptionsItemSelected).
                colorTouched = true;
                // applyShadowStyle resets the paint, so the stored color is set after it.
                if(textEffectTemp.getShadow() != null) applyShadowStyle(textEffectTemp, textView);

                Log.e(logTag,"Texteffect.java applyTextEffect()  TextColor effect applied");

                textView.setTextColor(textEffectTemp.getTextColor());
            }

            if(textEffectTemp.getGradientImageRes() != 0 && textEffectTemp.getTextColor() == 0) {
                colorTouched = true;

                Log.e(logTag,"Texteffect.java applyTextEffect()  Gradient effect applied");
                ShadowEffects.applyGradient(this, textView, textEffectTemp.getGradientImageRes());
            }

            // A font that fails to load is logged and the preview keeps its previous typeface.
            if(textEffectTemp.getFontName() != null && textEffectTemp.getFontName().length() > 0){
                try {
                    String fontName = textEffectTemp.getFontName();
                    Log.e("applyTextEffect()", "Selected TypeFace: " + fontName);
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf");
                    textView.setTypeface(tf);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Size is set again because applyShadowStyle's paint reset cleared it.
            float textSizeTemp = getResources().getDimension(R.dimen.text_size);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeTemp);
            textView.invalidate();
        }
	}

	/**
	 * Each preset is a name, a preview drawable, a value that applyPresetShadow uses as the shadow
	 * radius, and x/y offsets. For example, soft shadow above has radius 1.5, dx -3 and dy 3.
	 * Presets with all zeros get their look from mask filters, a bevel or a paint flag instead of
	 * the offset.
	 */
	private void loadPresets() {
		presets = new ArrayList<ShadowEffect>();
		Resources r = getResources();
		presets.add(new ShadowEffect(r.getString(R.string.simple_shadow), R.drawable.simpleshadow, 0.01, 2, 2));
		presets.add(new ShadowEffect(r.getString(R.string.soft_shadow), R.drawable.softshadow,3.0, 2, 2));
		presets.add(new ShadowEffect(r.getString(R.string.soft_shadow_above), R.drawable.softshadowabove, 1.5, -3, 3));
		presets.add(new ShadowEffect(r.getString(R.string.soft_shadow_below), R.drawable.softshadowbelow, 1.5, 3, -3));
		presets.add(new ShadowEffect(r.getString(R.string.engrave_shadow), R.drawable.engravedshadow, 0.6, 1, 1));
		presets.add(new ShadowEffect(r.getString(R.string.glowing_shadow), R.drawable.glowingtext, 12.0, 0, 0));
		presets.add(new ShadowEffect(r.getString(R.string.ethereal_shadow), R.drawable.etherealtext, 3.0, 1, 1));
		presets.add(new ShadowEffect(r.getString(R.string.spooky_shadow), R.drawable.spookytext, 5.0, 1, 1));
		presets.add(new ShadowEffect(r.getString(R.string.normal_blur_text), R.drawable.normalblurtext, 0.0, 0, 0));
		presets.add(new ShadowEffect(r.getString(R.string.solid_text), R.drawable.solidtext, 0.0, 0, 0));
		presets.add(new ShadowEffect(r.getString(R.string.outlined_text), R.drawable.outlinedtext, 0.0, 0, 0));
		presets.add(new ShadowEffect(r.getString(R.string.inner_text), R.drawable.innertext, 0.0, 0, 0));
		presets.add(new ShadowEffect(r.getString(R.string.emboss), R.drawable.emboss, 0.0, 0, 0));
		presets.add(new ShadowEffect(r.getString(R.string.deboss), R.drawable.deboss, 0.0, 0, 0));
		presets.add(new ShadowEffect(r.getString(R.string.strike_through), R.drawable.strikethrough, 0.0, 0, 0));
	}

    /**
     * Closes the text picker first, then the shadow picker, and shows the action bar that the
     * picker hid; the activity finishes only when neither overlay is visible, and the early return
     * skips showing the bar.
     */
    @Override
    public void onBackPressed() {
        if(colorPickerLayout.getVisibility() == View.VISIBLE){
            colorPickerLayout.setVisibility(View.GONE);
        }else if(shadowPickerLayout.getVisibility() == View.VISIBLE){
            shadowPickerLayout.setVisibility(View.GONE);
        }else{
            finish();
            super.onBackPressed();
            return;
        }
        getSupportActionBar().show();
    }

    /**
     * position indexes fontNames; textEffect records the font only after the typeface loads, so a
     * failed load leaves both the preview and the effect unchanged.
     */
    public void selectFont(int position){

        Toast.makeText(this,fontNames[position].toString().toLowerCase(),Toast.LENGTH_SHORT).show();
        String fontName = fontNames[position];

        try {
            Log.e("performFontClick()", "Selected TypeFace: " + fontName);

            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf");
            textView.setTypeface(tf);
            textEffect.setFontName(fontName);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Each tab id goes to selectTab; clicks from any other registered view fall through with no
     * action.
     */
    @Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.texteffect_tabtxt_font:
				selectTab((TextView)view);
				break;
			case R.id.texteffect_tabtxt_shader:
				selectTab((TextView) view);
				break;
			case R.id.texteffect_tabtxt_color:
				selectTab((TextView) view);
				break;
			case R.id.texteffect_tabtxt_style:
				selectTab((TextView) view);
				break;
		}
	}
	
	/**
	 * resetTabs hides every panel and restores the normal style first, so exactly one panel stays
	 * visible. The two-argument setTextAppearance is the form available before API 23.
	 */
	void selectTab(TextView tab){
		resetTabs();		

        if (Build.VERSION.SDK_INT >= 23) {
            tab.setTextAppearance(R.style.tab_text_selected);
        }
        else
            tab.setTextAppearance(getApplicationContext(), R.style.tab_text_selected);


		if(tab.getId() == R.id.texteffect_tabtxt_font)
			fontLayout.setVisibility(View.VISIBLE);
		else if(tab.getId() == R.id.texteffect_tabtxt_shader)
			shaderLayout.setVisibility(View.VISIBLE);
		else if(tab.getId() == R.id.texteffect_tabtxt_color)
			colorLayout.setVisibility(View.VISIBLE);
		else if(tab.getId() == R.id.texteffect_tabtxt_style)
			styleLayout.setVisibility(View.VISIBLE);
	}
	
	void resetTabs(){
		fontLayout.setVisibility(View.GONE);
		shaderLayout.setVisibility(View.GONE);
		colorLayout.setVisibility(View.GONE);
		styleLayout.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= 23) {
            fontTab.setTextAppearance(R.style.tab_text_normal);
            shaderTab.setTextAppearance(R.style.tab_text_normal);
            colorTab.setTextAppearance(R.style.tab_text_normal);
            styleTab.setTextAppearance(R.style.tab_text_normal);

        }
        else
        {
            fontTab.setTextAppearance(getApplicationContext(), R.style.tab_text_normal);
            shaderTab.setTextAppearance(getApplicationContext(), R.style.tab_text_normal);
            colorTab.setTextAppearance(getApplicationContext(), R.style.tab_text_normal);
            styleTab.setTextAppearance(getApplicationContext(), R.style.tab_text_normal);
        }
	}
	
	/**
	 * Pages are Candy, Hot Metal and Text in that order. The offscreen limit equals the page count
	 * (3), so every page stays alive while the user swipes between them.
	 */
	private void setupShaderTabs(){
		// Set up the ViewPager with the sections adapter.

        candyShader = new CandyShaderFragment();
        hotMetalShader = new HotMetalsShaderFragment();
        textShader = new TextShaderFragment();

		shaderAdapter = new TextEffectPagerAdapter(getSupportFragmentManager(), this);
		
		shaderAdapter.addFragment(candyShader, "Candy");
		shaderAdapter.addFragment(hotMetalShader, "Hot Metal");
		shaderAdapter.addFragment(textShader, "Text");
		
		shaderPager.setAdapter(shaderAdapter);
		shaderTabLayout.setupWithViewPager(shaderPager);
        shaderPager.setOffscreenPageLimit(shaderAdapter.getCount());
        shaderPager.setCurrentItem(0);
	}
	
	/**
	 * Hides the action bar, which onBackPressed shows again. The old center displays the current
	 * color for comparison, the listener is replaced on each call, and each wheel movement applies
	 * the color at once.
	 */
	void showTextColorPicker(int oldColor){
		getSupportActionBar().hide();
		colorPickerLayout.setVisibility(View.VISIBLE);
		
		textColorPicker.setShowOldCenterColor(true);
		textColorPicker.setOldCenterColor(oldColor);
		textColorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
			@Override
			public void onColorChanged(int color) {
				textColor = color;
				applyTextColor(textColor);
			}
		});
	}
	
	/**
	 * Each wheel movement writes the shared highlight and redraws the current preset with it, so
	 * the preview changes live.
	 */
	void showShadowPicker(int oldColor){
		getSupportActionBar().hide();
		shadowPickerLayout.setVisibility(View.VISIBLE);
		
		shadowColorPicker.setShowOldCenterColor(true);
		shadowColorPicker.setOldCenterColor(oldColor);
		shadowColorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
			@Override
			public void onColorChanged(int color) {
				QuoteRegistry.highlightColor = color;
				applyPresetShadow(selectedIndex);
			}
		});
	}

	
	/**
	 * A gradient is recorded together with a text color of 0; saving and applyTextEffect read that
	 * zero as gradient mode. If the apply call throws, nothing is recorded.
	 */
	public void applyGradient(int gradient){
		try{
			ShadowEffects.applyGradient(this, textView, gradient);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			textView.invalidate();

			textEffect.setGradientImageRes(gradient);
			textEffect.setTextColor(0);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

    /**
     * Resets the paint and redraws the preset, which still uses the previously stored color, then
     * overrides it with the new color, size and font. The color is recorded last, and the gradient
     * is cleared to mark solid-color mode.
     */
    private void applyTextColor(int color){
        textView.getPaint().reset();
        applyPresetShadow(selectedIndex);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if(textEffect.getFontName()!=null){
            try {
                String fontName = textEffect.getFontName();
                Log.e("applyColorEffect()", "Selected TypeFace: " + fontName);
                Typeface tf = Typeface.createFromAsset(
                        getAssets(),
                        "fonts/" + fontName + ".ttf");
                textView.setTypeface(tf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        textView.invalidate();
        textEffect.setTextColor(color);
        textEffect.setGradientImageRes(0);
    }
	
	/**
	 * Preset names are compared case-insensitively against the same string resources that
	 * loadPresets used, so they match in any locale. Shadow-layer presets use the shared highlight
	 * color, and the others add a mask filter, a bevel or strike-through on top. Text color and
	 * stroke are then set, followed by the typeface. For example, glowing uses radius 12 with
	 * offsets 0,0, giving a halo centered on the glyphs.
	 */
	private void applyPresetShadow(int index){
		Resources r = getResources();
		String simpleShadow = r.getString(R.string.simple_shadow);
		String softShadow = r.getString(R.string.soft_shadow);
		String softShadowAbove = r.getString(R.string.soft_shadow_above);
		String softShadowBelow = r.getString(R.string.soft_shadow_below);
        String engraveShadow = r.getString(R.string.engrave_shadow);
		String glowingShadow = r.getString(R.string.glowing_shadow);
		String etherealShadow = r.getString(R.string.ethereal_shadow);
		String spookyShadow = r.getString(R.string.spooky_shadow);
		String normalBlurText = r.getString(R.string.normal_blur_text);
		String solidText = r.getString(R.string.solid_text);
		String innerText = r.getString(R.string.inner_text);
		String outlinedText = r.getString(R.string.outlined_text);
		String emboss = r.getString(R.string.emboss);
		String deboss = r.getString(R.string.deboss);
		String strikeThrough = r.getString(R.string.strike_through);
		String gradientShadow = r.getString(R.string.gradient_shadow);
		
		// The preset's opacity value is passed to setShadowLayer as the blur radius.
		String shadowName = presets.get(index).getName();
		double radius = presets.get(index).getOpacity();
		int dx = presets.get(index).getOffsetX();
		int dy = presets.get(index).getOffsetY();
		
		// Resetting clears filters and flags left by the previous preset, such as a blur mask or
		// strike-through, so effects do not stack; it also clears size and typeface, which are
		// reapplied below.
		textView.getPaint().reset();



		if(shadowName.equalsIgnoreCase(simpleShadow) ||
				shadowName.equalsIgnoreCase(softShadow) ||
				shadowName.equalsIgnoreCase(softShadowAbove) ||
				shadowName.equalsIgnoreCase(softShadowBelow) ||
                shadowName.equalsIgnoreCase(engraveShadow) ||
				shadowName.equalsIgnoreCase(glowingShadow)){
			textView.setShadowLayer((float)radius, dx, dy, QuoteRegistry.highlightColor);
		}
		else if(shadowName.equalsIgnoreCase(etherealShadow)){
			textView.setTextColor(Color.BLACK);
			textView.setShadowLayer((float)radius, dx, dy, QuoteRegistry.highlightColor);
		}
		else if(shadowName.equalsIgnoreCase(spookyShadow)){
			textView.setShadowLayer((float)radius, dx, dy, QuoteRegistry.highlightColor);
		}
		else if(shadowName.equalsIgnoreCase(normalBlurText)){
			textView.setShadowLayer((float)radius, dx, dy, QuoteRegistry.highlightColor);
			ShadowEffects.applyBlurMask(textView, BlurMaskFilter.Blur.NORMAL);
		}
		else if(shadowName.equalsIgnoreCase(solidText)){
			textView.setShadowLayer((float)radius, dx, dy, QuoteRegistry.highlightColor);
			ShadowEffects.applyBlurMask(textView, BlurMaskFilter.Blur.SOLID);
		}
		else if(shadowName.equalsIgnoreCase(innerText)){
			textView.setShadowLayer((float)radius, dx, dy, QuoteRegistry.highlightColor);
			ShadowEffects.applyBlurMask(textView, BlurMaskFilter.Blur.INNER);
		}
		else if(shadowName.equalsIgnoreCase(outlinedText)){
			textView.setShadowLayer((float)radius, dx, dy, QuoteRegistry.highlightColor);
			ShadowEffects.applyBlurMask(textView, BlurMaskFilter.Blur.OUTER);
		}
		else if(shadowName.equalsIgnoreCase(emboss)){
			textView.setShadowLayer((float)radius, dx, dy, QuoteRegistry.highlightColor);
			// Emboss and deboss differ in the sign of the direction's y component, plus the last
			// two bevel arguments.
			float[] direction = {0,1,0.5f};
			ShadowEffects.applyBevel(textView, direction, .8f, 3f, 3f);
		}
		else if(shadowName.equalsIgnoreCase(deboss)){
			textView.setShadowLayer((float)radius, dx, dy, QuoteRegistry.highlightColor);
			float[] direction = {0,-1,0.5f};
			ShadowEffects.applyBevel(textView, direction, .8f, 15.0f, 1.0f);
		}
		else if(shadowName.equalsIgnoreCase(strikeThrough)){
			textView.setShadowLayer((float)radius, dx, dy, QuoteRegistry.highlightColor);
			textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		else if(shadowName.equalsIgnoreCase(gradientShadow)){
			textView.setBackgroundResource(R.drawable.gradient);
		}
		
		// Restores the size lost in the paint reset.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		// Spooky draws only an outline: transparent fill with a stroke width of dx (1) in the
		// highlight color. Ethereal uses a black fill with a gray stroke of width 1. Every other
		// preset clears the stroke and uses the stored text color, and a stored 0 becomes white in
		// both the view and textEffect.
		if(shadowName.equalsIgnoreCase(spookyShadow)){
			textView.setTextColor(Color.TRANSPARENT);
			textView.set_stroke(dx);
			textView.set_bt_stroke_Spooky_color(QuoteRegistry.highlightColor);
		}
		else if(shadowName.equalsIgnoreCase(etherealShadow)){
			textView.setTextColor(Color.BLACK);
			textView.set_stroke(dx);
			textView.set_bt_stroke_Etherel_color(Color.GRAY);
		}
		else{
			if(textEffect.getTextColor() == 0){
				textEffect.setTextColor(Color.WHITE);
				textView.setTextColor(Color.WHITE);
			}
			else{
				textView.setTextColor(textEffect.getTextColor());
			}

			textView.set_stroke(0);
			textView.set_bt_stroke_color(0);
		}

		if(textEffect.getFontName()!=null){
			try {
                String fontName = textEffect.getFontName();
                Log.e("applyShadowEffect()", "Selected TypeFace: " + fontName);
                Typeface tf =
						Typeface.createFromAsset(getAssets(),
								"fonts/" + fontName + ".ttf");
				textView.setTypeface(tf);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		textView.invalidate();

        // The preset object and the current shared highlight are recorded only after drawing, so
        // the saved shadow color is whatever the highlight holds at this moment.
        textEffect.setShadow(presets.get(index));
        textEffect.setShadowColor(QuoteRegistry.highlightColor);
        textView.invalidate();
	}

	/**
	 * Uses the same name dispatch as applyPresetShadow but for a stored effect on a given view. It
	 * leaves size, text color, stroke and typeface to the caller, and for ethereal it does not
	 * force black text. It reads the shared highlight rather than the effect's stored shadow
	 * color; in edit mode onCreate sets the two equal first.
	 */
	private void applyShadowStyle(TextEffect textEffectTemp, TextView textViewTemp){
		Resources r = getResources();
		String simpleShadow = r.getString(R.string.simple_shadow);
		String softShadow = r.getString(R.string.soft_shadow);
		String softShadowAbove = r.getString(R.string.soft_shadow_above);
		String softShadowBelow = r.getString(R.string.soft_shadow_below);
        String engraveShadow = r.getString(R.string.engrave_shadow);
		String glowingShadow = r.getString(R.string.glowing_shadow);
		String etherealShadow = r.getString(R.string.ethereal_shadow);
		String spookyShadow = r.getString(R.string.spooky_shadow);
		String normalBlurText = r.getString(R.string.normal_blur_text);
		String solidText = r.getString(R.string.solid_text);
		String innerText = r.getString(R.string.inner_text);
		String outlinedText = r.getString(R.string.outlined_text);
		String emboss = r.getString(R.string.emboss);
		String deboss = r.getString(R.string.deboss);
		String strikeThrough = r.getString(R.string.strike_through);
		String gradientShadow = r.getString(R.string.gradient_shadow);

		// The caller must ensure getShadow() is non-null.
		String shadowName = textEffectTemp.getShadow().getName();
		double radius = textEffectTemp.getShadow().getOpacity();
		int dx = textEffectTemp.getShadow().getOffsetX();
		int dy = textEffectTemp.getShadow().getOffsetY();
		
		textViewTemp.getPaint().reset();



		if(shadowName.equalsIgnoreCase(simpleShadow) ||
				shadowName.equalsIgnoreCase(softShadow) ||
				shadowName.equalsIgnoreCase(softShadowAbove) ||
				shadowName.equalsIgnoreCase(softShadowBelow) ||
                shadowName.equalsIgnoreCase(engraveShadow) ||
				shadowName.equalsIgnoreCase(glowingShadow)){
			textViewTemp.setShadowLayer((float)radius, dx, dy, QuoteRegistry.highlightColor);
		}
		else if(shadowName.equalsIgnoreCase(etherealShadow)){
			textViewTemp.setShadowLayer((float)radius, dx, dy, QuoteRegistry.highlightColor);
		}
		else if(shadowName.equalsIgnoreCase(spookyShadow)){
			textViewTemp.setShadowLayer((float)radius, dx, dy, QuoteRegistry.highlightColor);
		}
		else if(shadowName.equalsIgnoreCase(normalBlurText)){
			textViewTemp.setShadowLayer((float)radius, dx, dy, QuoteRegistry.highlightColor);
			ShadowEffects.applyBlurMask(textViewTemp, BlurMaskFilter.Blur.NORMAL);
		}
		else if(shadowName.equalsIgnoreCase(solidText)){
			textViewTemp.setShadowLayer((float)radius, dx, dy, QuoteRegistry.highlightColor);
			ShadowEffects.applyBlurMask(textViewTemp, BlurMaskFilter.Blur.SOLID);
		}
		else if(shadowName.equalsIgnoreCase(innerText)){
			textViewTemp.setShadowLayer((float)radius, dx, dy, QuoteRegistry.highlightColor);
			ShadowEffects.applyBlurMask(textViewTemp, BlurMaskFilter.Blur.INNER);
		}
		else if(shadowName.equalsIgnoreCase(outlinedText)){
			textViewTemp.setShadowLayer((float)radius, dx, dy, QuoteRegistry.highlightColor);
			ShadowEffects.applyBlurMask(textViewTemp, BlurMaskFilter.Blur.OUTER);
		}
		else if(shadowName.equalsIgnoreCase(emboss)){
			textViewTemp.setShadowLayer((float)radius, dx, dy, QuoteRegistry.highlightColor);
			float[] direction = {0,1,0.5f};
			ShadowEffects.applyBevel(textViewTemp, direction, .8f, 3f, 3f);
		}
		else if(shadowName.equalsIgnoreCase(deboss)){
			textViewTemp.setShadowLayer((float)radius, dx, dy, QuoteRegistry.highlightColor);
			float[] direction = {0,-1,0.5f};
			ShadowEffects.applyBevel(textViewTemp, direction, .8f, 15.0f, 1.0f);
		}
		else if(shadowName.equalsIgnoreCase(strikeThrough)){
			textViewTemp.setShadowLayer((float)radius, dx, dy, QuoteRegistry.highlightColor);
			textViewTemp.setPaintFlags(textViewTemp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		else if(shadowName.equalsIgnoreCase(gradientShadow)){
			textViewTemp.setBackgroundResource(R.drawable.gradient);
		}
		

		textViewTemp.invalidate();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.texteffect_menu, menu);
		return true;
	}

	/**
	 * Home behaves like back. Done returns the quote under "MESSAGE" with result code 999 and
	 * writes textEffect into the registry. finish() only schedules the close, so the registry
	 * update after it still runs.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		
		if(id == android.R.id.home){
            onBackPressed();
            return true;
		}
		
		if(id == R.id.action_done || id == android.R.id.home){
            Log.e("onOptionsItemSelected: ", "iscolorClicked: " + colorTouched);

			if(isEditMode){

				Intent intent = new Intent();

				intent.putExtra("MESSAGE","" + quote);
                intent.putExtra("isEditTextEffect", true);
				intent.putExtra("EditOnIndexValue",editIndex);

				setResult(999, intent);
				finish();

                // Normalizes the color before storing: any gradient forces color 0, and no
                // gradient with colorTouched false forces white.
                if(textEffect.getGradientImageRes() != 0) textEffect.setTextColor(0);
                else if(textEffect.getGradientImageRes() == 0 && colorTouched == false) textEffect.setTextColor(getResources().getColor(R.color.white));


                QuoteRegistry.printTextEffect(editIndex);


				// Removing and then inserting at editIndex keeps the list size and puts the edited
				// effect back at its original position.
				QuoteRegistry.textEffects.remove(editIndex);

                Log.e("onOptionsItemSelected()", "---------------Size of Effects: " + QuoteRegistry.textEffects.size());

                textEffect.printAll();
                Log.e("onOptionsItemSelected()", "---------------------------------");

				QuoteRegistry.textEffects.add(editIndex,textEffect);

                Log.e("onOptionsItemSelected()", "---------------After remove------------");
				
			}else{

				Intent intent = new Intent();
				intent.putExtra("MESSAGE", quote);

				setResult(999, intent);

				finish();

                if(textEffect.getGradientImageRes() != 0) textEffect.setTextColor(0);
                else if(textEffect.getGradientImageRes() == 0 && colorTouched == false) textEffect.setTextColor(getResources().getColor(R.color.white));
				// Outside edit mode the effect is appended to the end of the registry.
				QuoteRegistry.textEffects.add(textEffect);


			}
            QuoteRegistry.printAllTextEffects();
            return true;
		}
		
		return super.onOptionsItemSelected(item);
	}


    /**
     * Builds the request stored in adRequest, which onCreate reuses for the banner; the
     * interstitial's unit id comes from a string resource and it is loaded with the same request.
     */
    private void initAds(Bundle savedInstanceState) {
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstial));
        interstitialAd.loadAd(adRequest);
    }

}
