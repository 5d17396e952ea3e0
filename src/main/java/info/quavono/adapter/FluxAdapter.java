/*
 * Lists the fluxes of one group in cell_group rows built by GroupAdapter's holder, each with a
 * notification toggle and no follow button. Toggling a flux's notifications persists the flag
 * through FlagUpdater. Switching it on for an unfollowed group also follows that group. Tapping a
 * row asks the activity to show that flux's articles and then calls the listener.
 */
package info.quavono.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtalin.ravenesslibrary.util.FontManager;
import com.squareup.picasso.Picasso;

import info.quavono.objet.Flux;
import info.quavono.objet.Group;
import info.quavono.science.GestionActivity;
import info.quavono.science.R;
import info.quavono.science.bars.SelectableItem;
import info.quavono.storage.FlagUpdater;
import info.quavono.utils.NewsApiClient;

import java.util.List;

public class FluxAdapter extends RecyclerView.Adapter {

    private List<Flux> fluxes;

    FlagUpdater flagUpdater;
    FontManager fontManager;

    GestionActivity activity;
    Group group;

    public FluxAdapter(GestionActivity activity, NewsApiClient client,
                       FontManager fontManager, Group group, List<Flux> fluxes) {

        this.activity = activity;
        this.group = group;

        this.fontManager = fontManager;

        // The list is kept by reference, so the rows and getItemCount track whatever the caller's
        // list holds.
        this.fluxes = fluxes;

        flagUpdater = new FlagUpdater(client);

        notifyDataSetChanged();
    }




    OnFluxChangedListener listener = null;

    public void setListener(OnFluxChangedListener listener) {
        this.listener = listener;
    }

    public interface OnFluxChangedListener {
        void onChanged();
    }


    @Override
    public int getItemCount() {
        return fluxes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return createGroupViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Every row is a GroupViewHolder, so this cast matches what onCreateViewHolder returns.
        bindFlux((GroupAdapter.GroupViewHolder) viewHolder, position);
    }





    public GroupAdapter.GroupViewHolder createGroupViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(
                viewGroup.getContext()).inflate(
                R.layout.cell_group, viewGroup, false);

        return new GroupAdapter.GroupViewHolder(view, fontManager, activity);
    }

    public void bindFlux(final GroupAdapter.GroupViewHolder holder, final int position) {

        try {

            final Flux flux = fluxes.get(position);

            // neutral information
            if (group.IMAGE.equals("")) {
                // Rows show the group's picture rather than a per-flux one; with no image URL the
                // bundled round placeholder is used.
                holder.image.setImageResource(R.drawable.rond_image_article);
            } else {
                Picasso.with(activity).load(group.IMAGE).fit().centerCrop().placeholder(R.drawable.rond_image_article).into(holder.image);
            }

            holder.title.setText(flux.LIBELLE);
            holder.category.setText(flux.CATEGORY.LIBELLE);
            holder.fluxCount.setText("");
            holder.separator.setVisibility(View.GONE);

            // choice
            holder.notifButton.setVisibility(View.VISIBLE);
            holder.notifButton.setSelected(flux.NOTIF);

            // A new listener is set on each bind so that a recycled row toggles the flux it now
            // shows, not one it showed earlier.
            holder.notifButton.setListener(new SelectableItem.ToggleListener() {
                @Override
                public void onToggle() {

                    flux.NOTIF = !flux.NOTIF;

                    holder.notifButton.setSelected(flux.NOTIF);

                    // storage
                    flagUpdater.update("FLUX_NOTIF", flux.ID, flux.NOTIF);

                    // update group if flux on
                    if (!group.FOLLOWED && flux.NOTIF) {
                        // Switching a notification on for an unfollowed group follows it and
                        // raises NB_FOLLOWERS by one. Switching it off leaves the group's follow
                        // state unchanged.
                        group.FOLLOWED = true;
                        group.NB_FOLLOWERS++;
                        flagUpdater.update("GROUP", group.ID, group.FOLLOWED);
                    }
                }
            });

            // The follow control is hidden in this list; only notifications can be changed here.
            holder.followButton.setVisibility(View.GONE);



            holder.cell.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    activity.showArticlesFromGroup(group,flux);
                    // listener.onChanged runs after the activity call; setListener must have run
                    // before a row is tapped.
                    listener.onChanged();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
