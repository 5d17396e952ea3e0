/*
 * Shows a paged, searchable list of groups held in the activity's groups list, with follow and
 * notification toggles on each row. The constructor empties activity.groups and requests page one.
 * Further pages come from bindGroup when the last row is bound, and search restarts at page one,
 * with page, loading and endReached coordinating these requests. activity.groups is shared with
 * the activity, which receives row positions as indexes into it. Each toggle changes the in-memory
 * Group or Flux first and then persists the flag through FlagUpdater.
 */
package info.quavono.adapter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtalin.ravenesslibrary.util.FontManager;
import com.squareup.picasso.Picasso;

import info.quavono.objet.Group;
import info.quavono.objet.Groups;
import info.quavono.science.GestionActivity;
import info.quavono.science.R;
import info.quavono.science.bars.SelectableItem;
import info.quavono.storage.FlagUpdater;
import info.quavono.storage.GroupsLoader;
import info.quavono.utils.NewsApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter {

    GestionActivity activity;

    SwipeRefreshLayout refreshLayout;
    FontManager fontManager;

    /**
     * Number of the next page to request. After page 1 is asked for it holds 2, which the callback
     * uses to spot a first-page answer.
     */
    int page = 1;
    boolean endReached = false;
    boolean loading = false;

    public GroupsLoader groupLoader;
    FlagUpdater flagUpdater;

    public GroupAdapter(GestionActivity activity, SwipeRefreshLayout refreshLayout,
                        NewsApiClient client, FontManager fontManager) {

        this.activity = activity;

        this.fontManager = fontManager;
        this.refreshLayout = refreshLayout;

        // The group list lives on the activity; replacing it here makes the adapter start empty,
        // and getItemCount reads from it.
        this.activity.groups = new ArrayList<>(0);
        flagUpdater = new FlagUpdater(client);

        groupLoader = new GroupsLoader(client);

        groupLoader.setCallback(new GroupsLoader.GroupsCallback() {
            @Override
            public void onGroups(Groups groups) {

                try {

                    loading = false;

                    // A first-page answer replaces the current groups instead of appending to
                    // them.
                    if (page == 2) {
                        GroupAdapter.this.activity.groups.clear();
                    }

                    appendGroups(Arrays.asList(groups.GROUP));
                    GroupAdapter.this.refreshLayout.setRefreshing(false);

                    // An empty page ends paging, so bindGroup stops asking for more.
                    if (groups.GROUP.length == 0) {
                        endReached = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String msg) {

                // The flags are reset and page steps back, so a later bind or search requests the
                // failed page again.
                loading = false;
                page--;
                GroupAdapter.this.refreshLayout.setRefreshing(false);
            }
        });

        loading = true;
        // Requests page 1 and leaves page at 2.
        groupLoader.load(page++);
    }



    OnGroupClickListener listener = null;

    public void setListener(OnGroupClickListener listener) {
        this.listener = listener;
    }
    public interface OnGroupClickListener {
        void onGroupClicked();
    }





    /**
     * An empty batch only sets endReached; otherwise the groups join activity.groups, and the view
     * redraws in both cases.
     */
    private void appendGroups(List<Group> groups) {

        if (groups.isEmpty()) {
            endReached = true;
        }
        else {
            activity.groups.addAll(groups);
        }

        notifyDataSetChanged();
    }

    /**
     * Rebinds every row from the current contents of activity.groups.
     */
    public void redraw() {
        notifyDataSetChanged();
    }

    public void search(String query) {

        // While a load is running the call is ignored and the query is not stored; otherwise
        // paging restarts from page 1 with the new query.
        if (!loading) {

            groupLoader.setQuery(query);
            refreshLayout.setRefreshing(true);

            page = 1;
            endReached = false;
            loading = true;

            groupLoader.load(page++);
        }
    }



    @Override
    public int getItemCount() {
        return activity.groups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return createGroupViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        bindGroup((GroupViewHolder) viewHolder, position);
    }




    public GroupViewHolder createGroupViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(
                viewGroup.getContext()).inflate(
                R.layout.cell_group, viewGroup, false);

        return new GroupViewHolder(view, fontManager, activity);
    }

    public void bindGroup(final GroupViewHolder holder, final int position) {

        try {

            // Binding the last row while idle requests the next page: with 20 groups and page at
            // 3, binding position 19 loads page 3 and moves page to 4.
            if ((position == getItemCount()-1) && (loading == false) && (endReached == false)) {
                loading = true;
                groupLoader.load(page++);
            }

            final Group group = activity.groups.get(position);

            // neutral information
            if (group.IMAGE.equals("")) {
                holder.image.setImageResource(R.drawable.rond_image_article);
            } else {
                Picasso.with(activity).load(group.IMAGE).fit().centerCrop().placeholder(R.drawable.rond_image_article).into(holder.image);
            }

            // group multi-flux, or without flux
            if (group.FLUX.length != 1) {
                // Groups with zero or several fluxes show their own name and a flux count through
                // the _1_s_fluxs string, for example 3 for three fluxes. The separator appears
                // only when the category label is not empty.
                holder.title.setText(group.LIBELLE);
                holder.category.setText(group.CATEGORY.LIBELLE);
                holder.fluxCount.setText(activity.getString(R.string._1_s_fluxs,String.valueOf(group.FLUX.length)));

                if (!group.CATEGORY.LIBELLE.equals("")) {
                    holder.separator.setVisibility(View.VISIBLE);
                } else {
                    holder.separator.setVisibility(View.GONE);
                }

                // choice
                holder.notifButton.setVisibility(View.GONE);
            }
            // group flux unique
            else {
                // A single-flux group is shown as its flux, with the flux's name and category; the
                // count text appears only when that category is empty.
                holder.title.setText(group.FLUX[0].LIBELLE);
                holder.category.setText(group.FLUX[0].CATEGORY.LIBELLE);
                holder.separator.setVisibility(View.GONE);

                if (group.FLUX[0].CATEGORY.LIBELLE.equals("")) {
                    holder.fluxCount.setText(activity.getString(R.string._1_s_fluxs,String.valueOf(group.FLUX.length)));
                } else {
                    holder.fluxCount.setText("");
                }

                // choice
                holder.notifButton.setVisibility(View.VISIBLE);
                holder.notifButton.setSelected(group.FLUX[0].NOTIF);

                // Toggling flips NOTIF on the group's only Flux object, updates the button, and
                // persists the new value.
                holder.notifButton.setListener(new SelectableItem.ToggleListener() {
                    @Override
                    public void onToggle() {

                        group.FLUX[0].NOTIF = !group.FLUX[0].NOTIF;

                        holder.notifButton.setSelected(group.FLUX[0].NOTIF);

                        // storage
                        flagUpdater.update("FLUX_NOTIF", group.FLUX[0].ID, group.FLUX[0].NOTIF);

                        // update group if notif on
                        if (!group.FOLLOWED && group.FLUX[0].NOTIF) {
                            // Turning the only flux's notifications on also follows the group and
                            // updates the follow button and its count to match.
                            group.FOLLOWED = true;
                            group.NB_FOLLOWERS++;
                            holder.followButton.setSelected(group.FOLLOWED);
                            holder.followButton.setSubtitle(" ("+String.valueOf(group.NB_FOLLOWERS)+")");

                            flagUpdater.update("GROUP", group.ID, group.FOLLOWED);
                        }
                    }
                });
            }

            // choice
            holder.followButton.setSelected(group.FOLLOWED);

            // The follower count is shown in parentheses, for example " (12)".
            holder.followButton.setSubtitle(" ("+String.valueOf(group.NB_FOLLOWERS)+")");

            // Following adds one to NB_FOLLOWERS and unfollowing removes one, so 12 becomes 13 or
            // 11. The new state is persisted before the flux notifications are adjusted.
            holder.followButton.setListener(new SelectableItem.ToggleListener() {
                @Override
                public void onToggle() {

                    group.FOLLOWED = !group.FOLLOWED;
                    holder.followButton.setSelected(group.FOLLOWED);
                    if (group.FOLLOWED) {
                        group.NB_FOLLOWERS++;
                    } else {
                        group.NB_FOLLOWERS--;
                    }

                    // storage
                    flagUpdater.update("GROUP", group.ID, group.FOLLOWED);

                    // Unfollowing switches off and persists the notifications of every flux in the
                    // group.
                    if (!group.FOLLOWED) {                  // update flux notif if group off
                        for (int i=0;i< group.FLUX.length;i++) {
                            group.FLUX[i].NOTIF = false;

                            holder.notifButton.setSelected(group.FLUX[i].NOTIF);

                            // storage
                            flagUpdater.update("FLUX_NOTIF",group.FLUX[i].ID,group.FLUX[i].NOTIF);

                        }
                    }
                    else {

                        // change notifs : pour declencher les bonnes notifications
                        for (int i=0;i< group.FLUX.length;i++) {

                            // Following switches on notifications only for fluxes flagged A_LA_UNE
                            // that were off, and the others keep their setting. The notif button
                            // ends up showing the last flux changed, which for a single-flux group
                            // is its only one.
                            if ( (group.FLUX[i].NOTIF == false) && ((group.FLUX[i].A_LA_UNE == true) )) {
                                group.FLUX[i].NOTIF = true;

                                holder.notifButton.setSelected(group.FLUX[i].NOTIF);

                                // storage
                                flagUpdater.update("FLUX_NOTIF",group.FLUX[i].ID,group.FLUX[i].NOTIF);
                            }
                        }
                    }


                    holder.followButton.setSubtitle(" ("+String.valueOf(group.NB_FOLLOWERS)+")");
                }
            });



            // Tapping a row opens a single flux's articles directly, or otherwise the group list
            // at this position of activity.groups. It then notifies the listener, so setListener
            // must have been called first.
            holder.cell.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // open activity

                    // 1 flux -> activity fluxs
                    if (group.FLUX.length == 1) {
                        activity.showArticlesFromGroup(group,group.FLUX[0]);
                    }
                    // more --> activity group
                    else {
                        activity.showGroupList(position);
                    }

                    listener.onGroupClicked();

                }
            });

        } catch (Exception e) {
            // Failures while binding are printed to the log and not rethrown.
            e.printStackTrace();
        }
    }




    /**
     * Static and shared with FluxAdapter. It wraps cb_follow and cb_notif in SelectableItem
     * toggles titled from string resources, applies the regular font to the whole cell and applies
     * bold to the title.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        View cell;
        View separator;
        ImageView image;
        TextView title;
        TextView category;
        TextView fluxCount;

        SelectableItem followButton;
        SelectableItem notifButton;



        public GroupViewHolder(View cell, FontManager fontManager, GestionActivity activity) {
            super(cell);

            this.cell = cell;
            separator = cell.findViewById(R.id.v_sep);
            image = (ImageView) cell.findViewById(R.id.iv_image);
            title = (TextView) cell.findViewById(R.id.tv_libelle);
            category = (TextView) cell.findViewById(R.id.tv_cat);
            fluxCount = (TextView) cell.findViewById(R.id.tv_nb_flux);


            followButton = new SelectableItem(activity,
                    ((LinearLayout) cell.findViewById(R.id.cb_follow)),
                    fontManager);
            notifButton = new SelectableItem(activity,
                    ((LinearLayout) cell.findViewById(R.id.cb_notif)),
                    fontManager);


            FontManager.applyTypeface(cell, fontManager.getRegularTypeface());
            title.setTypeface(fontManager.getBoldTypeface());

            followButton.setTitle(activity.getString(R.string.suivre));
            notifButton.setTitle(activity.getString(R.string.notifications));
        }

    }


}
