/*
 * Backs a view pager with a list of fragments and their tab titles, both filled through
 * addFragment. The two lists grow together, so index i in one always matches index i in the other.
 * getCount, getItem and getPageTitle all read them by the same position.
 */
package text.effect.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixberel.rainyphotoframes.activities.Act_Text_Effect;

import java.util.ArrayList;
import java.util.List;

public class TextEffectPagerAdapter extends FragmentPagerAdapter
{
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TextEffectPagerAdapter(FragmentManager fm, Act_Text_Effect activity)
    {
        super(fm);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    public void addFragment(Fragment f, String title) {
        fragments.add(f);
        titles.add(title);
    }
}
