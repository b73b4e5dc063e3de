/*
 * Shows a grid of gradient images from a typed array of drawable ids and hands the tapped one to
 * the editor activity's applyGradient. Rows reuse their inflated view through a ShaderHolder. The
 * click handler is bound once per view and reads the row index back from the image tag, which is
 * set on every bind.
 */
package text.effect.adapter;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixberel.rainyphotoframes.R;
import com.ixberel.rainyphotoframes.activities.Act_Text_Effect;

public class ShaderAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    private Act_Text_Effect editor;
    TypedArray shaders;
    ShaderHolder holder;

    public ShaderAdapter(AppCompatActivity act, TypedArray shaders_int)
    {
        // Because of this cast, the adapter works only inside Act_Text_Effect. Any other activity
        // fails here with a ClassCastException.
        editor = (Act_Text_Effect) act;
        inflater = LayoutInflater.from(act);
        shaders = shaders_int;

    }
    @Override
    public int getCount() {

        return shaders.length();
    }

    @Override
    public String getItem(int i) {

        return null;
    }

    @Override
    public long getItemId(int position)
    {

        return position;
    }

    @Override
    public View getView(int position, View cView, ViewGroup parent)
    {

        holder=null;
        if(cView==null)
        {
            holder=new ShaderHolder();
            cView=inflater.inflate(R.layout.adapter_color, parent, false);
            holder.image = (ImageView) cView.findViewById(R.id.color_img_color);

            holder.image.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int position = (Integer) v.getTag();
                    // Passes the drawable id rather than the position, so the editor receives the
                    // same id the row displayed.
                    editor.applyGradient(shaders.getResourceId(position, 0));
                }
            });

            cView.setTag(holder);
        }
        else
        {
            holder=(ShaderHolder) cView.getTag();
        }

        holder.image.setTag(position);
        holder.image.setImageResource(shaders.getResourceId(position, 0));
        return cView;
    }


    class ShaderHolder
    {
        ImageView image;
    }

}
