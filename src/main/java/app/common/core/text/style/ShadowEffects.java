package app.common.core.text.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

/**
 * Paint effects for quote text. Mask filters need a software layer, since hardware rendering
 * ignores them.
 */
public class ShadowEffects {

    /**
     * Fills the text with the drawable drawableRes, tiled as a shader.
     */
    public static void applyGradient(Context context, TextView tv, int drawableRes) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        tv.getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        tv.invalidate();
    }

    public static void applyBlurMask(TextView tv, BlurMaskFilter.Blur style) {
        tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tv.getPaint().setMaskFilter(new BlurMaskFilter(5f, style));
        tv.invalidate();
    }

    public static void applyBevel(TextView tv, float[] direction, float ambient, float specular,
                                  float blurRadius) {
        tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tv.getPaint().setMaskFilter(new EmbossMaskFilter(direction, ambient, specular, blurRadius));
        tv.invalidate();
    }
}
