/*
 * Holds one shadow preset: a name, a preview image id, an opacity and an x/y offset, all set once
 * by the constructor and only read back afterward. Serializable lets a preset be stored or passed
 * along with other serialized state.
 */
package app.text;

import com.ixberel.rainyphotoframes.R;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ShadowEffect implements Serializable
{
    private String name = "";
    private int imageRes = R.drawable.black;
    private double opacity = 0.5;
    private int offsetX = 1;
    private int offsetY = 1;
    /**
     * The only mutable field. It starts false and changes only through setSelected, so list rows
     * can mark which preset is chosen.
     */
    private boolean selected = false;

    public ShadowEffect(String name, int imageRes, double opacity, int offsetX, int offsetY)
    {
        this.name = name;
        this.imageRes = imageRes;
        this.opacity = opacity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }


    public int getOffsetX() {
        return offsetX;
    }




    public int getOffsetY() {
        return offsetY;
    }




    public int getImageRes()
    {
        return imageRes;
    }

    public String getName()
    {
        return name;
    }

    public double getOpacity()
    {
        return opacity;
    }



    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

}
