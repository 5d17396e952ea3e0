/*
 * Builds the groups screen. A base menu and a search bar share one menu strip, and a GroupAdapter
 * bound to the swipe-refresh layout fills the list. Confirmed search queries and pull-to-refresh
 * both end in groupAdapter.search, with the refresh re-running whatever query the search bar
 * currently holds. A tap on a group asks the activity to refresh its ad.
 */
package info.quavono.science;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import info.quavono.adapter.GroupAdapter;
import info.quavono.science.bars.MenuBase;
import info.quavono.science.bars.SearchMenu;

/**
 * Groups list with search and pull to refresh.
 */
public class ListGroupFragment extends Fragment {

    /**
     * Public and reassigned on every onCreateView, so a reference taken earlier keeps pointing at
     * the previous view's adapter.
     */
    public GroupAdapter groupAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final GestionActivity activity = (GestionActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        LinearLayout menu = (LinearLayout) view.findViewById(R.id.ll_menu);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);

        new MenuBase(activity, menu, activity.settings, activity.fontHelper);
        final SearchMenu searchMenu = new SearchMenu(activity, menu, activity.fontHelper);

        groupAdapter = new GroupAdapter(activity, refreshLayout, activity.apiClient, activity.fontHelper);
        groupAdapter.setListener(new GroupAdapter.OnGroupClickListener() {
            @Override
            public void onGroupClicked() {
                activity.refreshAd();
            }
        });
        searchMenu.setListener(new SearchMenu.SearchListener() {
            @Override
            public void onSearchClick() {
            }

            @Override
            public void onQueryChanged(String query, boolean onTheFly) {
                // Only a confirmed query searches; changes made while typing (onTheFly true) are
                // ignored, so no search runs per keystroke.
                if (!onTheFly) {
                    groupAdapter.search(query);
                }
            }
        });
        ((RecyclerView) view.findViewById(R.id.recycler_view)).setAdapter(groupAdapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh repeats the current query rather than clearing it, so a filtered list
                // stays filtered after the pull.
                groupAdapter.search(searchMenu.getQuery());
            }
        });
        return view;
    }
}
