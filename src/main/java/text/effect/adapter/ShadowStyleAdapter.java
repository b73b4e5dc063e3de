/*
 * Displays shadow presets from a list of ShadowEffect objects, showing each preset's preview image
 * and a marker on those flagged selected. The adapter only reads the list, and the selection is
 * whatever isSelected reports. Whoever changes those flags must call notifyDataSetChanged for the
 * markers to update. Rows reuse their views through a ShadowHolder stored in the view tag.
 */
package text.effect.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.text.ShadowEffect;

import com.ixberel.rainyphotoframes.R;
import com.ixberel.rainyphotoframes.activities.Act_Text_Effect;

import java.util.ArrayList;

public class ShadowStyleAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    ArrayList<ShadowEffect> shadows;
    ShadowHolder holder;

    public ShadowStyleAdapter(AppCompatActivity act, ArrayList<ShadowEffect> textShadow)
    {
        Act_Text_Effect editor = (Act_Text_Effect) act;
        inflater = LayoutInflater.from(act);
        // Keeps the caller's list itself rather than a copy, so later changes to that list appear
        // on the next bind.
        shadows = textShadow;
    }

    @Override
    public ShadowEffect getItem(int i)
    {
        return shadows.get(i);
    }
    @Override
    public int getCount()
    {
        return shadows.size();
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
            holder=new ShadowHolder();
            cView=inflater.inflate(R.layout.adapter_shadow_style, parent, false);

            holder.image=(ImageView)cView.findViewById(R.id.shadow_style_img_styleimage);
            holder.selectedIcon=(ImageView)cView.findViewById(R.id.shadow_style_img_style_selected);
            cView.setTag(holder);
        }
        else
        {
            holder=(ShadowHolder) cView.getTag();
        }

        holder.image.setImageResource(shadows.get(pos).getImageRes());

        // INVISIBLE keeps the marker's space reserved in the row, unlike the GONE used in the font
        // list.
        if(shadows.get(pos).isSelected())
            holder.selectedIcon.setVisibility(View.VISIBLE);
        else
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        return cView;
    }



    class ShadowHolder
    {
        ImageView image;
        ImageView selectedIcon;
    }

}
