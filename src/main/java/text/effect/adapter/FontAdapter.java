/*
 * Lists font names, draws each name in its own typeface and shows a check icon on the selected
 * row. The selection lives in the boolean array passed in, which the adapter shares with its
 * caller and updates in place. A tap tells the editor which font was picked, clears every flag,
 * sets the tapped one and redraws the list.
 */
package text.effect.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixberel.rainyphotoframes.R;
import com.ixberel.rainyphotoframes.activities.Act_Text_Effect;

public class FontAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    private Act_Text_Effect editor;
    String[] fontNames;
    boolean[] fontSelected;
    FontHolder holder;


    public FontAdapter(AppCompatActivity act, String[] fns, boolean[] fs)
    {
        editor=(Act_Text_Effect)act;
        inflater=LayoutInflater.from(act);
        fontNames= fns;
        fontSelected=fs;
    }


    @Override
    public String getItem(int i)
    {
        return fontNames[i];
    }
    @Override
    public int getCount()
    {
        return fontNames.length;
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
            holder=new FontHolder();
            cView=inflater.inflate(R.layout.adapter_font, parent, false);
            holder.parent=(RelativeLayout)cView.findViewById(R.id.font_parent_main);
            holder.nameView=(TextView)cView.findViewById(R.id.font_txt_fontname);
            holder.selectedIcon=(ImageView)cView.findViewById(R.id.font_img_font_selected);

            // The listener is attached once per inflated view, not once per bind. It therefore
            // reads the position from the view tag instead of capturing pos.
            holder.parent.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int pos = (Integer)v.getTag();
                    // The editor is told about the choice before the flags change.
                    // notifyDataSetChanged then rebinds the visible rows so that only the tapped
                    // row shows its icon.
                    editor.selectFont(pos);
                    clearSelection();
                    fontSelected[pos]=true;
                    notifyDataSetChanged();
                }
            });

            cView.setTag(holder);
        }
        else
        {
            holder=(FontHolder) cView.getTag();
        }

        // Must be reset on each bind, because a recycled view's click handler takes its row index
        // from this tag.
        holder.parent.setTag(pos);
        holder.nameView.setText(fontNames[pos]);


        try
        {
            // Expects an asset named fonts/<name>.ttf; the name Foo, for example, loads
            // fonts/Foo.ttf. If loading fails, the stack trace is printed and the row keeps
            // whatever typeface it had before.
            Typeface typeface = Typeface.createFromAsset(editor.getAssets(), "fonts/"+fontNames[pos]+".ttf");
            holder.nameView.setTypeface(typeface);
        } catch (Exception e)
        {
            e.printStackTrace();
        }


        if(fontSelected[pos])
            holder.selectedIcon.setVisibility(View.VISIBLE);
        else
            holder.selectedIcon.setVisibility(View.GONE);

        return cView;
    }

    private void clearSelection()
    {
        for(int i=0; i<fontNames.length; i++)
            fontSelected[i]=false;
    }


    class FontHolder
    {
        RelativeLayout parent;
        TextView nameView;
        ImageView selectedIcon;
    }


}
