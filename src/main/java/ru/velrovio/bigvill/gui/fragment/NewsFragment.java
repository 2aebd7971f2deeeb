/*
 * Builds the News screen. It hands its toolbar to the hosting NewMainActivity for the drawer, then
 * fills a ViewPager with one NewsListFragment per category title from the news_categories array.
 * The pages live in the child fragment manager, and the state adapter keeps only the current page
 * resumed.
 */
package ru.velrovio.bigvill.gui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ru.velrovio.bigvill.R;
import ru.velrovio.bigvill.gui.activity.NewMainActivity;

/** The News screen: one page of posts for each category. */
public class NewsFragment extends Fragment {

    public static Fragment newInstance() {
        return new NewsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_news, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((NewMainActivity) getActivity()).initDrawer(toolbar);
        // Set as the activity's title: on the first screen the toolbar takes that title again after onCreate
        getActivity().setTitle(R.string.title_news);
        final String[] titles = getResources().getStringArray(R.array.news_categories);
        ViewPager pager = view.findViewById(R.id.pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Positions 1 to 5 map to fixed categories. Position 0 gets the city list, and so
                // does any position past 5, which exists only if the title array holds more than
                // six entries. Titles pair with pages by position, so the array lists categories
                // in this same order.
                switch (position) {
                    case 1:
                        return NewsListFragment.style(null, position);
                    case 2:
                        return NewsListFragment.food(null, position);
                    case 3:
                        return NewsListFragment.career(null, position);
                    case 4:
                        return NewsListFragment.children(null, position);
                    case 5:
                        return NewsListFragment.svadba(null, position);
                    default:
                        return NewsListFragment.city(null, position);
                }
            }

            @Override
            public int getCount() {
                // The page count comes from the title array, not from the cases above.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }
}
