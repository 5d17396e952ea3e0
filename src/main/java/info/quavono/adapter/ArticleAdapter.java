/*
 * Shows a paged, endlessly scrolling list of articles mixed with native ad cells, and can
 * translate articles whose source language differs from the device's. The constructor sets a
 * FluxLoader callback and requests page one. Later pages are requested from onBindViewHolder when
 * the last row is bound, and onDataReady or search restart from page one. The fields page, loading
 * and endReached are shared by these paths, with loading blocking overlapping requests.
 * ArticleViewHolder renders each article and, once enableTranslation has run, starts a translation
 * per article and rebinds when it arrives.
 */
package info.quavono.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.util.ApiClient;
import com.obtalin.ravenesslibrary.util.FontManager;
import com.obtalin.ravenesslibrary.gestionapp.NativeAdViewHolder;
import com.obtalin.ravenesslibrary.gestionapp.PubRecyclerAdapter;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import info.quavono.objet.Article;
import info.quavono.objet.Articles;
import info.quavono.objet.Flux;
import info.quavono.science.GestionActivity;
import info.quavono.science.R;
import info.quavono.science.ViewActivity;
import info.quavono.science.bars.FeedPeriodMenu;
import info.quavono.storage.ArticleTranslator;
import info.quavono.storage.FluxLoader;
import info.quavono.utils.NewsApiClient;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ArticleAdapter extends PubRecyclerAdapter {

    FontManager fontManager;

    GestionActivity activity;
    SwipeRefreshLayout refreshLayout;

    public FluxLoader loader;
    /**
     * Number of the next page to request. Each load call passes page++, so after asking for page 1
     * this holds 2, which is how the callback recognises a first-page result.
     */
    int page = 1;
    boolean endReached = false;
    /**
     * True while a request is in flight; it keeps the scroll trigger and onDataReady from starting
     * a second, overlapping load.
     */
    boolean loading = false;
    /**
     * Set by enableTranslation; once true, binding an untranslated article starts its translation
     * instead of offering translation through the listener.
     */
    boolean translationEnabled = false;
    /**
     * Makes onTranslatable fire at most once for this adapter, on the first foreign-language
     * article bound.
     */
    boolean translationRequested = false;
    /**
     * Two-letter device language code that each article's LANGUE_BASE is compared against.
     */
    String language = "";

    public ArticleAdapter(GestionActivity activity, SwipeRefreshLayout refreshLayout, NewsApiClient client,
						  FontManager fontManager, boolean onlySavedArticles, Flux flux, String query, ParamGestionApp param_gap) {

        super(param_gap,activity.settings.getNbLaunchWithoutClick());

        // The locale is lowercased and cut to its first two characters, so a default locale of
        // fr_FR becomes "fr".
        language = Locale.getDefault().toString().toLowerCase();
        if (language.length() > 2) {
            language = language.substring(0, 2);
        }

        this.fontManager = fontManager;

		this.activity = activity;
        this.refreshLayout = refreshLayout;

		loader = new FluxLoader(client, onlySavedArticles, flux);

		loader.setCallback(new FluxLoader.ArticlesCallback() {
			@Override
			public void onArticles(Articles articles) {
				try {

					loading = false;

					// page is 2 here when the answer is for page 1 (the initial load or a
					// refresh), so the old rows are dropped and replaced rather than appended to.
					if (page == 2) {
						items.clear();
					}

					appendArticles(Arrays.asList(articles.ARTICLES));

					ArticleAdapter.this.refreshLayout.setRefreshing(false);

					// An empty page means the feed is exhausted; endReached stops the scroll
					// trigger in onBindViewHolder from asking for more.
					if (articles.ARTICLES.length == 0) {
						endReached = true;
					}

					// The parent's rebuildItems runs only after a first-page answer, once items
					// holds the new list.
					if (page == 2) {
						rebuildItems();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String msg) {
				// The flags are reset and page steps back, so a later bind or refresh requests the
				// failed page again.
				loading = false;
				page--;
				ArticleAdapter.this.refreshLayout.setRefreshing(false);
			}
		});


        // The activity's ad manager is handed to the parent adapter before the first article
        // request.
        loadFromGestionPub(activity.adManager);

		loader.setQuery(query);
		loading = true;
		// Loads page 1 and leaves page at 2; loading is set first so an early bind cannot start a
		// parallel request.
		loader.load(page++);

		this.refreshLayout.setRefreshing(true);
	}


    OnArticleActionListener listener = null;

    public void setListener(OnArticleActionListener listener) {
        this.listener = listener;
    }

    public interface OnArticleActionListener {
        void onArticleOpened();
        void onTranslatable();
    }

    /**
     * Only changes the loader's period; the rows stay as they are until the next load, for example
     * one started by onDataReady.
     */
    public void setPeriod(FeedPeriodMenu.Period period) {
        loader.setPeriod(period);
    }

    /**
     * The query is stored on the loader at once, but onDataReady reloads only when no request is
     * running; otherwise the new query applies to the next load.
     */
    public void search(String query) {
        loader.setQuery(query);
        onDataReady();
    }


	/**
	 * An empty list only marks the end; otherwise the articles join the parent's items list, and
	 * in both cases the view is told to redraw.
	 */
	private void appendArticles(List<Article> articles) {

		if (articles.isEmpty()) {
			endReached = true;
		}
        else {

            items.addAll(articles);
        }

		notifyDataSetChanged();
	}




    /**
     * The loader is told to fetch translated content, and notifyDataSetChanged rebinds every
     * visible cell, so with translationEnabled set each bind starts translating its article.
     */
    public void enableTranslation() {

        translationEnabled = true;

        loader.setTranslated(true);

        notifyDataSetChanged();
    }

    /**
     * Restarts paging from page 1 unless a load is already running, in which case the call does
     * nothing; the first-page answer then clears items in the callback.
     */
    @Override
    public void onDataReady() {
		if (!loading) {

            refreshLayout.setRefreshing(true);

            page = 1;
            endReached = false;
            loading = true;

			loader.load(page++);
		}
	}

    @Override
    public int getItemCount() {
        return items.size();
    }

	// Multiple view types:
	@Override
	public int getItemViewType(int position) {

		// Ad rows keep the type chosen by the parent adapter; every other row gets type 0, the
		// article cell.
		int ret = super.getItemViewType(position);

		ObjRecyclerView obj = items.get(position);

		if (obj.isAd()) {
			return ret;
		}

        return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // The parent builds the holder for ad types; for type 0 its result is discarded and an
        // article cell is inflated instead.
        viewHolder = super.onCreateViewHolder(viewGroup, viewType);
        if (viewType != 0) {
            return viewHolder;
        }

        View view = LayoutInflater.from(
                        viewGroup.getContext()).inflate(
                        R.layout.cell_article, viewGroup, false);

        viewHolder = new ArticleViewHolder(view, fontManager);

		return viewHolder;
	}

    @Override
    public NativeAdViewHolder createViewHolder(View view, int type) {
        AdViewHolder advh = new AdViewHolder(view, type);
        return advh;
    }


    /**
     * Binding the last row while idle and not at the end requests the next page, giving endless
     * scrolling: with 10 rows and page at 2, binding position 9 loads page 2 and moves page to 3.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        super.onBindViewHolder(viewHolder,position);

        try {
            if ((position == getItemCount()-1) && (loading == false) && (endReached == false)) {
                loading = true;
                loader.load(page++);
            }

            ObjRecyclerView obj_rv = items.get(position);

            if (viewHolder.getItemViewType() == 0) {

                // Rows of type 0 are cast to Article; getItemViewType gives type 0 to every item
                // that is not an ad.
                Article article = (Article) obj_rv;

                ArticleViewHolder holder = (ArticleViewHolder) viewHolder;
                holder.bind(article);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

	}



    /**
     * Holds the views of one cell_article row; bind fills them and sets fresh click listeners
     * every time, because a holder is reused for other articles.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {

		ImageView image;
        ImageView shareButton;

		TextView title;
		TextView description;
        TextView sourceDate;
        TextView date;
        TextView translatedLabel;

        View cell;

		public ArticleViewHolder(View itemView, FontManager fontManager) {
			super(itemView);

            cell = itemView;

			image = (ImageView) itemView.findViewById(R.id.iv_image);

            shareButton = (ImageView) itemView.findViewById(R.id.iv_share);

			title = (TextView) itemView.findViewById(R.id.tv_titre);
			description = (TextView) itemView.findViewById(R.id.tv_description);
            sourceDate = (TextView) itemView.findViewById(R.id.tv_source_date);
            date = (TextView) itemView.findViewById(R.id.tv_date);

            translatedLabel = (TextView) itemView.findViewById(R.id.tv_translated);

            FontManager.applyTypeface(cell, fontManager.getRegularTypeface());
            title.setTypeface(fontManager.getBoldTypeface());
		}

        /**
         * The image is hidden when the article has no image URL or an earlier download failed;
         * otherwise Picasso loads it cropped to fit the view, with a white placeholder.
         */
        public void bind(final Article article) {

            if (article.IMAGE.equals("")) {
                image.setVisibility(View.GONE);
            } else {
                if (article.FAILED_TO_DOWNLOAD_IMAGE) {
                    image.setVisibility(View.GONE);
                } else {
                    image.setVisibility(View.VISIBLE);
                    Picasso.with(activity).load(article.IMAGE).fit().centerCrop().placeholder(R.color.coul_blanc).into(image, new Callback() {
                        @Override
                        public void onSuccess() {
                            // nothing to do
                        }

                        @Override
                        public void onError() {
                            // fall back to the second image loader
                            Glide.with(activity)
                                    .load(article.IMAGE)
                                    .into(image);
                        }
                    });
                }
            }


            title.setText(article.TITRE);
            description.setText(article.DESCRIPTION);

            date.setText(Html.fromHtml(article.DATE_COUNTDOWN.getTextAffichage(activity)));
            date.setVisibility(View.VISIBLE);

            sourceDate.setText(article.SOURCE);

            // Tapping a cell notifies the listener, then passes the whole article as JSON under
            // OBJ_ART to ViewActivity; setListener must have been called before cells are tapped.
            cell.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    listener.onArticleOpened();

                    Bundle b = new Bundle();
                    b.putString("OBJ_ART", new Gson().toJson(article));

                    Intent intent = new Intent(activity, ViewActivity.class);
                    intent.putExtras(b);

                    activity.startActivity(intent);
                }
            });

            // Shares the article's LIEN link as plain text with any app that handles ACTION_SEND.
            shareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, article.LIEN);
                    activity.startActivity(sendIntent);
                }
            });

            // translation
            if (article.TRAD_DONE == false && translationEnabled == false && article.LANGUE_BASE.equals("") == false && article.LANGUE_BASE.equals(language) == false) {
                // Until translation is turned on, a foreign-language article (LANGUE_BASE set, not
                // "--" and different from the device language) triggers onTranslatable once per
                // adapter.
                if (translationRequested == false && article.LANGUE_BASE.equals("--") == false) {
                    translationRequested = true;
                    listener.onTranslatable();
                    Log.i("DEBUG","onEvent.onArticleTranslable");
                }
            }

            // The translated label shows only on articles already translated from a real foreign
            // language.
            if (article.TRAD_DONE == true && article.LANGUE_BASE.equals("") == false && article.LANGUE_BASE.equals(language) == false && article.LANGUE_BASE.equals("--") == false) {
                translatedLabel.setVisibility(View.VISIBLE);
            } else {
                translatedLabel.setVisibility(View.GONE);
            }

            // Starts one translation per article. TRAD_EN_COURS marks it in progress so the
            // repeated binds caused by notifyDataSetChanged do not start it again. This condition
            // does not compare LANGUE_BASE with the device language.
            if (article.TRAD_DONE == false && article.TRAD_EN_COURS == false && translationEnabled == true && article.LANGUE_BASE.equals("") == false && article.LANGUE_BASE.equals("--") == false) {

                article.TRAD_EN_COURS = true;

                ArticleTranslator at = new ArticleTranslator(loader.client,article);
                at.setCallback(new ArticleTranslator.ArticleCallback() {
                    // The translated title and description replace the article's own text, and the
                    // redraw makes the new text and the translated label appear.
                    @Override
                    public void onArticleReady(Article translated_article) {
                        article.TITRE = translated_article.TITRE;
                        article.DESCRIPTION = translated_article.DESCRIPTION;
                        article.TRAD_EN_COURS = false;
                        article.TRAD_DONE = true;
                        notifyDataSetChanged();
                    }

                    // Clearing the in-progress flag lets the next bind of this article try again.
                    @Override
                    public void onError(String msg) {

                        article.TRAD_EN_COURS = false;

                    }
                });
                at.translate();
            }

        }
	}



    /**
     * Ad cell holder that hands the cell_ads views, plus a new ApiClient built from the device id
     * and the link_api_gestion_app string, to the library's NativeAdViewHolder.
     */
    public class AdViewHolder extends NativeAdViewHolder {

        public AdViewHolder(View view, int type) {
            super(activity, view, new ApiClient(activity,activity.settings.getDeviceId(activity),activity.getString(R.string.link_api_gestion_app)),
                    (ImageView) view.findViewById(R.id.native_icon_image),
                    (ImageView) view.findViewById(R.id.native_cover_image),
                    R.id.native_cover_media,
                    (TextView) view.findViewById(R.id.tv_titre),
                    (TextView) view.findViewById(R.id.tv_description),
                    (TextView) view.findViewById(R.id.tv_sponsored),
                    (Button) view.findViewById(R.id.native_ad_call_to_action),
                    R.id.ad_choices_container,
                    (RelativeLayout) view.findViewById(R.id.rl_view),
                    (LinearLayout) view.findViewById(R.id.ll_ad_choices_container),
                    R.id.native_media_fb
            );

            try {
                // A failure while styling the ad cell is shown as a short toast and does not stop
                // holder creation.
                applyVisibilityAndTypeface(type, null);
            } catch (Exception e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public int getDefaultImageResource() {
            // The launcher icon serves as the fallback image for ads.
            return R.mipmap.ic_launcher;
        }

    }

    /**
     * Inflates the cell_ads layout whose view ids AdViewHolder looks up.
     */
    @Override
    public View createAdView(ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_ads, viewGroup, false);
    }
}
