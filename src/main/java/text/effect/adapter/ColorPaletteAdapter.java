/*
 * Shows a palette of color swatches read from an integer array resource, one swatch per entry.
 * getView recycles rows through a ColorHolder kept in the view tag. It paints each swatch with its
 * color, or gives a zero entry a selector drawable instead.
 */
package text.effect.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixberel.rainyphotoframes.R;
import com.ixberel.rainyphotoframes.activities.Act_Text_Effect;

public class ColorPaletteAdapter extends BaseAdapter
{

    int[] colors;
    private LayoutInflater inflater;
    private Act_Text_Effect editor;
    ColorHolder holder;


    public ColorPaletteAdapter(AppCompatActivity act, int[] cc)
    {
        editor= (Act_Text_Effect) act;
        inflater=LayoutInflater.from(act);
        // The colors always come from the color_codes array resource, so that array's length fixes
        // getCount.
        colors=editor.getResources().getIntArray(R.array.color_codes);
    }


    @Override
    public int getCount()
    {

        return colors.length;
    }

    @Override
    public Object getItem(int position)
    {
        return colors[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int pos, View cView, ViewGroup parent)
    {
        holder=null;
        if(cView==null)
        {
            holder=new ColorHolder();
            cView=inflater.inflate(R.layout.adapter_color, parent, false);
            holder.swatch=(ImageView)cView.findViewById(R.id.color_img_color);
            cView.setTag(holder);
        }
        else
        {
            holder=(ColorHolder) cView.getTag();
        }


        // Zero is treated as a special entry rather than a color, so it never reaches
        // setBackgroundColor. Every nonzero value is used as an ARGB color int.
        if(colors[pos]==0)
        {
            holder.swatch.setBackgroundResource(R.drawable.selector_color_palet);
        }
        else
        {
            holder.swatch.setBackgroundColor(colors[pos]);
        }

        return cView;

    }


    class ColorHolder
    {
        ImageView swatch;
    }

}
