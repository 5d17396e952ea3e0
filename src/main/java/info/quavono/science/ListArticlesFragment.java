/*
 * Builds one feed screen. It reads the arguments, stacks the menu bars into ll_menu, creates an
 * ArticleAdapter for the RecyclerView and wires swipe-to-refresh. The period, search and refresh
 * callbacks all go through the adapter field, and the article actions call back into the activity.
 * The hosting activity must be a GestionActivity, since its settings, fontHelper, param, adManager
 * and apiClient are read directly.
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

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import info.quavono.adapter.ArticleAdapter;
import info.quavono.objet.Flux;
import info.quavono.objet.Group;
import info.quavono.science.bars.FeedPeriodMenu;
import info.quavono.science.bars.MenuBase;
import info.quavono.science.bars.SearchMenu;
import info.quavono.science.bars.TitledBackMenu;
import info.quavono.science.bars.TranslateMenu;

/**
 * Article feed: the whole feed with an initial SEARCH, the saved articles (IS_FOR_ARTICLES_SAVED),
 * or one flux of a group (OBJ_FLUX and OBJ_GROUP as JSON).
 */
public class ListArticlesFragment extends Fragment {

    public ArticleAdapter articleAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final GestionActivity activity = (GestionActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        final LinearLayout menu = (LinearLayout) view.findViewById(R.id.ll_menu);
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);

        // The fragment must be created with arguments; every key has a default or may be absent.
        Bundle arguments = getArguments();
        boolean savedArticles = arguments.getBoolean("IS_FOR_ARTICLES_SAVED", false);
        // getString returns null for a missing key, and Gson returns null for a null string, so
        // flux is null for the whole feed or the saved articles.
        Flux flux = new Gson().fromJson(arguments.getString("OBJ_FLUX"), Flux.class);
        Group group = new Gson().fromJson(arguments.getString("OBJ_GROUP"), Group.class);

        if (flux == null) {
            new MenuBase(activity, menu, activity.settings, activity.fontHelper);
        } else {
            // When OBJ_FLUX is given, OBJ_GROUP must be given too, since group.LIBELLE is read.
            new TitledBackMenu(activity, menu, activity.settings, activity.fontHelper, flux.LIBELLE, group.LIBELLE);
        }

        FeedPeriodMenu periodMenu = new FeedPeriodMenu(activity, menu, activity.settings, activity.fontHelper, activity.param);
        periodMenu.setListener(new FeedPeriodMenu.PeriodListener() {
            @Override
            public void onPeriodChanged(FeedPeriodMenu.Period newPeriod) {
                // articleAdapter is only assigned further down, which works because the callback
                // only fires after onCreateView has returned. A period change then reloads through
                // onDataReady.
                articleAdapter.setPeriod(newPeriod);
                articleAdapter.onDataReady();
            }
        });

        String query = arguments.getString("SEARCH", "");
        SearchMenu searchMenu = new SearchMenu(activity, menu, activity.fontHelper, query);
        searchMenu.setListener(new SearchMenu.SearchListener() {
            @Override
            public void onSearchClick() {
            }

            @Override
            public void onQueryChanged(String query, boolean onTheFly) {
                // Searches only when the query is final; changes made while typing are ignored.
                if (!onTheFly) {
                    articleAdapter.search(query);
                }
            }
        });

        // The loaded ad params, or the stored ones until they arrive.
        ParamGestionApp adParams = activity.adManager.getParams() != null ? activity.adManager.getParams() : activity.settings.getAppParams();

        // The initial query is passed in, so a SEARCH argument filters the first load.
        articleAdapter = new ArticleAdapter(activity, refreshLayout, activity.apiClient, activity.fontHelper,
                savedArticles, flux, query, adParams);
        articleAdapter.setListener(new ArticleAdapter.OnArticleActionListener() {
            @Override
            public void onArticleOpened() {
                activity.refreshAd();
            }

            @Override
            public void onTranslatable() {
                // A new TranslateMenu is built each time the adapter reports a translatable
                // article.
                TranslateMenu translateMenu = new TranslateMenu(activity, menu, activity.settings, activity.fontHelper);
                translateMenu.setListener(new TranslateMenu.TranslateListener() {
                    @Override
                    public void onTranslate() {
                        articleAdapter.enableTranslation();
                    }
                });
            }
        });
        ((RecyclerView) view.findViewById(R.id.recycler_view)).setAdapter(articleAdapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh uses the same reload as a period change.
                articleAdapter.onDataReady();
            }
        });
        return view;
    }
}
