package app.state;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberel.rainyphotoframes.R;

import app.text.TextEffect;

import java.util.ArrayList;

/**
 * Shared state for the quotes placed on the image and their text effects.
 */
public class QuoteRegistry {

    public static int quotesRequestCode = 77;
    public static int detailTextEffectRequestCode = 88;
    public static int quotesDetailRequestCode = 85;
    public static int textEffectRequestCode = 99;

    static String logTag ="AppConstant";
    public static int highlightColor = R.color.yellow;
    public static int imageResId;
    public static int effectType;

    public static String imagePath;
    public static boolean isManageMode;



    public static ArrayList<String> favorites = new ArrayList<>();
    public static boolean isGridCollage = false;
    public static int collageRequestCode = 11;
    public static int collageResultCode = 111;

    /**
     * Prints all elements in the ArrayList QuoteRegistry.textEffects
     */
    public static void printAllTextEffects()
    {
        // Every entry calls getShadow().getName(), so an effect whose shadow effect is null
        // throws here.
        Logger.logDetail("TextEffect.printAllTextEffects()","AppConstant.mTextEffects.size(): "+textEffects.size());
        Logger.logHeader("TextEffect.printAllTextEffects()", "------------------------------------------------");
        for(int i=0;i<textEffects.size();i++)
        {
            Logger.logDetail("TextEffect.printAllTextEffects()","Text: "+textEffects.get(i).getText());
            Logger.logDetail("TextEffect.printAllTextEffects()","TextColor: "+textEffects.get(i).getTextColor());
            Logger.logDetail("TextEffect.printAllTextEffects()","Gradient: "+textEffects.get(i).getGradientImageRes());
            Logger.logDetail("TextEffect.printAllTextEffects()","ShadowEffect: "+textEffects.get(i).getShadow().getName());
            Logger.logDetail("TextEffect.printAllTextEffects()","FontType: "+textEffects.get(i).getFontName());
            Logger.logDetail("TextEffect.printAllTextEffects()","ShadowColor: "+textEffects.get(i).getShadowColor());
        }

    }

    /**
     * Prints Values of the TextEffect Object indexed at i position.
     *
     */
    public static void printTextEffect(int i)
    {
        // i must be in [0, size) or get throws IndexOutOfBoundsException; the output reuses the
        // printAllTextEffects tag.
        Logger.logHeader("TextEffect.printAllTextEffects()","AppConstant.mTextEffects.size(): "+textEffects.size());
        Logger.logHeader("TextEffect.printAllTextEffects()", "------------------------------------------------");
        Logger.logDetail("TextEffect.printAllTextEffects()","Text: "+textEffects.get(i).getText());
        Logger.logDetail("TextEffect.printAllTextEffects()","TextColor: "+textEffects.get(i).getTextColor());
        Logger.logDetail("TextEffect.printAllTextEffects()","Gradient: "+textEffects.get(i).getGradientImageRes());
        Logger.logDetail("TextEffect.printAllTextEffects()","ShadowEffect: "+textEffects.get(i).getShadow().getName());
        Logger.logDetail("TextEffect.printAllTextEffects()","FontType: "+textEffects.get(i).getFontName());
        Logger.logDetail("TextEffect.printAllTextEffects()","ShadowColor: "+textEffects.get(i).getShadowColor());
    }

    public static void printValuesFromView()
    {
        Log.e(logTag,"-*-*-*-*-*-*-*-*-*-*-**--*printValuesFromView()-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-*-");

        // Any failure, such as a missing child view or a null tag failing the int unboxing, is
        // caught and ends the loop early.
        try
        {
            for(int i= 0;i<quoteViews.size();i++)
            {
                View quoteView = quoteViews.get(i);

                //get the quote text view of the view at index i
                TextView txtQuote = quoteView.findViewById(R.id.quote_on_image_txt_quote);
                int index = (int) txtQuote.getTag();


                Log.i(logTag+" printValuesFromView()","Index: "+index+"-->Quote-->"+txtQuote.getText());
            }
        }catch (Exception e)
        {
            Log.i(logTag+" printValuesFromView()","Sorrry something went wron please try again.");
            e.printStackTrace();
        }
    }





    /**
     * Renumbers tags so each quote view and its text, style and remove children carry the view's
     * current position in quoteViews. Unlike printValuesFromView nothing is caught, so a missing
     * child or a null tag throws out of this method.
     */
    public static void reArrangeTags()
    {
        for(int i=0;i<quoteViews.size();i++)
        {
            View quoteView = quoteViews.get(i);
            //get the child views of the view at index i
            TextView txtQuote = quoteView.findViewById(R.id.quote_on_image_txt_quote);
            ImageView imgStyle = quoteView.findViewById(R.id.quote_on_image_img_edit_effects);
            ImageView imgRemove = quoteView.findViewById(R.id.quote_on_image_img_remove);
            // The old tag is read only for logging, before it is overwritten below.
            int index = (int) txtQuote.getTag();
            Log.i(logTag+" reArrangeTag()","Index: "+index+"-->Quote-->"+txtQuote.getText());
            quoteView.setTag(i);
            txtQuote.setTag(i);
            imgStyle.setTag(i);
            imgRemove.setTag(i);
        }

        Log.i(logTag+"()","reArrangeTag() After  Re-arrangements of Tags");
        printValuesFromView();
    }

    /**
     * ArrayList to keep All mTextEffects Object with each different text
     */
    public static ArrayList<TextEffect> textEffects = new ArrayList<>();
    /**
     * References of the added quote views.
     */
    public static ArrayList<View> quoteViews = new ArrayList<>();


}
