/*
 * Collects the settings for one piece of styled text: the string, font name, text and shadow
 * colors, a gradient image id and an optional ShadowEffect. Every field is a plain get/set pair
 * with no validation, so any caller may overwrite any value in any order. printAll writes the
 * current values through Logger, along with the size of the shared QuoteRegistry.textEffects list.
 */
package app.text;

import app.state.Logger;
import app.state.QuoteRegistry;

import android.graphics.Color;

import com.ixberel.rainyphotoframes.R;

import java.io.Serializable;

@SuppressWarnings("serial")
public class TextEffect implements Serializable
{

    /**
     * Unlike the other fields this one is package-private, so code in app.text can read or write
     * it without the setter.
     */
    String text="";
    private String fontName="";
    private int gradientImageRes = R.drawable.white;
    private int textColor = R.color.white;
    private int shadowColor = R.color.yellow;
    /**
     * Stays null until setShadow is called. printAll checks for null before reading the name, and
     * callers of getShadow get null in that case.
     */
    private ShadowEffect shadow;

    /**
     * This replaces the R-id initialisers above. A new instance holds white, -1 and yellow, not
     * resource ids.
     */
    public TextEffect()
    {
        textColor=Color.WHITE;
        gradientImageRes = -1;
        shadowColor = Color.YELLOW;
    }

    public String getFontName()
    {
        return fontName;
    }

    public int getShadowColor()
    {
        return shadowColor;
    }

    public int getTextColor()
    {
        return textColor;
    }



    public int getGradientImageRes()
    {
        return gradientImageRes;
    }



    public String getText()
    {

        return text;
    }

    public ShadowEffect getShadow()
    {
        return shadow;
    }



    public void printAll()
    {
        Logger.logHeader("TextEffect", "------------TextEffect------------");
        Logger.logDetail("TextEffect.printAll()", "textQuote: "+text);
        Logger.logDetail("TextEffect.printAll()", "fontTypeFace: "+fontName);
        Logger.logDetail("TextEffect.printAll()", "textGradientImage: "+gradientImageRes);
        Logger.logDetail("TextEffect.printAll()", "textColor: "+textColor);
        if(shadow!=null)
        {
            Logger.logDetail("TextEffect.printAll()", "ShadowEffect.Name: "+shadow.getName());
        }
        Logger.logDetail("TextEffect.printAll()", "shadowColor: "+shadowColor);
        Logger.logHeader("TextEffect", "------------Size of mTextEffects ------------");
        // Reads a static list held by QuoteRegistry, so this line reports shared state rather than
        // anything owned by this effect.
        Logger.logDetail("TextEffect.printAll()", "AppConstant.mTextEffects.size(): "+ QuoteRegistry.textEffects.size());
    }

    public void setFontName(String fontName)
    {
        this.fontName = fontName;
    }

    public void setShadowColor(int shadowColor)
    {
        this.shadowColor = shadowColor;
    }

    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
    }


    public void setGradientImageRes(int textGradientImage)
    {
        this.gradientImageRes = textGradientImage;
    }


    public void setText(String text)
    {
        this.text = text;
    }



    public void setShadow(ShadowEffect shadow)
    {
        this.shadow = shadow;
    }

}
