// Stand-in for the Android support library's FragmentPagerAdapter: a small working replacement, not the real
// library. Each page is a container view with its own generated id, into which the page's fragment is added
// through the platform FragmentManager.
package android.support.v4.app;

import android.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class FragmentPagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        page.setId(View.generateViewId());
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Fragment fragment = getItem(position);
        mFragmentManager.beginTransaction().add(page.getId(), fragment).commitNowAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        View page = container.findViewById(fragment.getId());
        // Removes the fragment outright, while the library's adapter only detaches it so its state
        // is kept for reuse.
        mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        if (page != null) {
            container.removeView(page);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // 页面容器的 id 就是 fragment 所在容器的 id
        return view.getId() == ((Fragment) object).getId();
    }
}
