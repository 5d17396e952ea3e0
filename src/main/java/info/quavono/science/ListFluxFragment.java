/*
 * Shows one group's fluxes. The group is picked from the hosting GestionActivity's groups by the
 * INDEX_LIST_GROUP argument. A back menu titled with the group's label and its category's label is
 * built into the menu strip, and a FluxAdapter over the group's FLUX array fills the list. Any
 * flux change the adapter reports asks the activity to refresh its ad.
 */
package info.quavono.science;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import info.quavono.adapter.FluxAdapter;
import info.quavono.objet.Group;
import info.quavono.science.bars.TitledBackMenu;

import java.util.Arrays;

/**
 * Fluxes of the group at INDEX_LIST_GROUP in the activity's groups.
 */
public class ListFluxFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final GestionActivity activity = (GestionActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // The fragment needs arguments holding INDEX_LIST_GROUP; Bundle.getInt yields 0 for a
        // missing key, which would pick the first group.
        Group group = activity.groups.get(getArguments().getInt("INDEX_LIST_GROUP"));

        new TitledBackMenu(activity, (LinearLayout) view.findViewById(R.id.ll_menu), activity.settings,
                activity.fontHelper, group.LIBELLE, group.CATEGORY.LIBELLE);

        FluxAdapter fluxAdapter = new FluxAdapter(activity, activity.apiClient, activity.fontHelper, group, Arrays.asList(group.FLUX));
        fluxAdapter.setListener(new FluxAdapter.OnFluxChangedListener() {
            @Override
            public void onChanged() {
                activity.refreshAd();
            }
        });
        ((RecyclerView) view.findViewById(R.id.recycler_view)).setAdapter(fluxAdapter);
        return view;
    }
}
