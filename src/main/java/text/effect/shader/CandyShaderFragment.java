/*
 * Fills a grid with the candy set of gradient swatches. It loads the shader_candy typed array and
 * passes it to a ShaderAdapter bound to the host activity.
 */
package text.effect.shader;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixberel.rainyphotoframes.R;

import text.effect.adapter.ShaderAdapter;

public class CandyShaderFragment extends Fragment
{

    GridView gridView;
    TypedArray shaders;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v= inflater.inflate(R.layout.fragment_candy_shader, container, false);

        gridView= (GridView)v.findViewById(R.id.frag_candy_shader_grid);
        shaders = getResources().obtainTypedArray(R.array.shader_candy);
        // The host activity must be Act_Text_Effect, because ShaderAdapter casts it to that type.
        gridView.setAdapter(new ShaderAdapter((AppCompatActivity)getActivity(), shaders));

        return v;
    }
}
