/*
 * Feeds a grid of background thumbnails from one of two sources: a typed array of drawable ids or
 * a list of image path strings. Each constructor fills one source and sets the other to null.
 * getCount and getView then branch on whether resourceIds is null to pick which source to read.
 * Rows reuse their inflated view through an ImageHolder kept in the view tag.
 */
package background.picker;

import android.content.res.TypedArray;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixberel.rainyphotoframes.R;

import java.util.ArrayList;

public class BackgroundGridAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    TypedArray resourceIds;
    ArrayList<String> paths;



    public BackgroundGridAdapter(AppCompatActivity act, TypedArray imageResources)
    {
        inflater=LayoutInflater.from(act);
        resourceIds=imageResources;
        paths=null;


        Log.e("QuoteBKGridImage: ", "Size of array: " + resourceIds.length());


        // Builds and prints a resource URI for every entry. The loop only logs and keeps no state.
        for (int i=0; i<imageResources.length(); i++)
        {
            Uri uri = Uri.parse("android.resource://com.picture.quoted_dash/" + resourceIds.getResourceId(i, 0));

            System.out.println(   "Path: "+uri  );
        }


    }

    public BackgroundGridAdapter(AppCompatActivity act, ArrayList<String> imagePaths)
    {
        inflater=LayoutInflater.from(act);
        resourceIds=null;
        paths=imagePaths;

        Log.e("QuoteBKGridImage: ", "Size of array: " + paths.size());


    }




    @Override
    public int getCount()
    {
        // resourceIds is null only when the path-list constructor was used, so this null check is
        // enough to choose the source.
        if(resourceIds==null)
            return paths.size();
        else
            return resourceIds.length();
    }

    @Override
    public Object getItem(int position)
    {
        return resourceIds.getResourceId(position, 0);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View cView, ViewGroup parent)
    {

        ImageHolder h;
        if(cView==null)
        {
            h=new ImageHolder();
            cView=inflater.inflate(R.layout.grid_bk_quote, null);
            h.image=(ImageView)cView.findViewById(R.id.grid_image_file_image);

            cView.setTag(h);
        }
        else
        {
            h=(ImageHolder) cView.getTag();
        }

        // Stores the row position on the ImageView. It is refreshed on every bind, so a recycled
        // view never carries a stale position.
        h.image.setTag(position);


        if(resourceIds!=null)
            h.image.setImageResource(resourceIds.getResourceId(position, 0));
        else
            h.image.setImageURI(Uri.parse(paths.get(position)));

        return cView;
    }


    private class ImageHolder
    {
        ImageView image;
    }

}
