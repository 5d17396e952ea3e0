/*
 * The app's main activity loads settings, sets up the drawer, menu, analytics and ads, fetches
 * remote parameters, shows the home list and opens articles passed in from notifications. On a
 * first launch the home screen waits behind a progress bar for ParamLoader's callback, which
 * stores the loaded Param and then registers the Firebase token. On later launches the cached
 * Param from settings is used straight away. Each screen is a tagged fragment swapped into one
 * container and pushed on the back stack, and backStackDepth counts these pushes so that back
 * finishes the activity when the count reaches zero. Notification intents reach handleIntent from
 * onCreate or onNewIntent and start ViewActivity with the article as JSON.
 */
package info.quavono.science;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.util.AppParameters;
import com.obtalin.ravenesslibrary.util.FontManager;
import com.obtalin.ravenesslibrary.gestionapp.GestionPub;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;

import info.quavono.gcm.GcmInstanceIDListenerService;
import info.quavono.objet.Article;
import info.quavono.objet.Flux;
import info.quavono.objet.Group;
import info.quavono.objet.Param;
import info.quavono.science.bars.DrawerMenu;
import info.quavono.storage.ParamLoader;
import info.quavono.utils.AppDatabase;
import info.quavono.utils.NewsApiClient;
import info.quavono.utils.SettingsStore;

import java.util.List;

public class GestionActivity extends AppCompatActivity {

    public SettingsStore settings;
    Bundle savedState;

    public List<Group> groups;

    /******* LAYOUT ********/
    public DrawerLayout drawerLayout;
    public FontManager fontHelper;

    /**
     * Counts fragment pushes made by the show methods and is decremented by onBackPressed. It is
     * kept by hand beside the FragmentManager's stack, so any new method that pushes a screen must
     * increment it too.
     */
    int backStackDepth = 0;

    NewsApiClient apiClient;
    DrawerMenu menuController;
    /**
     * Starts as the cached value from settings and is replaced in onParam; showHome reads
     * IS_WITH_GROUP from it.
     */
    Param param;

    ParamLoader paramLoader;
    public GestionPub adManager;

    ProgressBar progressBar;
    /**
     * True only when settings reported the first run; it decides whether home waits for onParam
     * and whether onError shows the retry dialog.
     */
    boolean firstLaunch = false;

    private Tracker tracker;

    /**
     * Each show method looks up its fragment by one of these tags to avoid pushing a second
     * visible copy.
     */
    String tagArticles = "TAG_FRAGMENT_LIST_ARTICLES";
    String tagSavedArticles = "TAG_FRAGMENT_LIST_ARTICLES_SAVED";
    String tagFlux = "TAG_FRAGMENT_LIST_FLUX";
    String tagArticlesFromGroup = "TAG_FRAGMENT_LIST_ARTICLES_FROM_GROUP";
    String tagGroups = "TAG_FRAGMENT_LIST_GROUP";
    String tagNosApps = "TAG_FRAGMENT_NOS_APPS";

    /**
     * Has an effect only on Lollipop and later, where it drops the translucent status bar and
     * paints the bar in colorBanniere.
     */
    public static void applyStatusBarStyle(Context context, Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(context, R.color.colorBanniere));
        }
    }

    /**
     * Static and given a context and font helper, so any activity can show it. The yes button
     * records the rating before opening the store, so a store that fails to open still counts as
     * rated.
     */
    public static void showRatingDialog(final Context context, FontManager fontHelper, final AppParameters appParameters){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layer_rating);
        try{
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }catch (Exception e){
            e.printStackTrace();
        }
        // The regular typeface is applied to the whole dialog first, and the title and yes button
        // are then set to bold.
        FontManager.applyTypeface(dialog.getWindow().getDecorView(), fontHelper.getRegularTypeface());

        TextView title = (TextView)dialog.findViewById(R.id.tv_titre);
        title.setTypeface(fontHelper.getBoldTypeface());

        Button btnYes = (Button)dialog.findViewById(R.id.rating_button_yes);
        btnYes.setTypeface(fontHelper.getBoldTypeface());
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    appParameters.setRatingDone();
                    // If no app handles the market URI, startActivity throws and the toast is
                    // shown instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                }
                catch (Exception e) {
                    Toast.makeText(context, "Could not open play google, please install the play google.", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        final Button btnNo = (Button)dialog.findViewById(R.id.rating_button_no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        savedState = savedInstanceState;

        setContentView(R.layout.activity_gestion);

        applyStatusBarStyle(this, this.getWindow());

        progressBar = (ProgressBar)findViewById(R.id.progressBar_gestion);

        fontHelper = new FontManager(this.getAssets());
        FontManager.applyTypeface(getWindow().getDecorView(), fontHelper.getRegularTypeface());

        setupDrawer();

        settings = new SettingsStore(new AppDatabase(this).getDatabase());

        if(settings.isFirstLaunch()){
            firstLaunch = true;
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }

        // Cleared after the check above, so firstLaunch describes this run only, and the next
        // launch shows home at once from the cached Param.
        settings.setFirstLaunchDone();
        // Each launch counts one launch without an ad click, until a click resets the count.
        settings.incrementNbLaunchWithoutClick();

        apiClient = new NewsApiClient(this, getString(R.string.code_app), settings.getDeviceId(this));

        menuController = new DrawerMenu(this, findViewById(R.id.include_menu_side), settings, fontHelper);

        // On a first launch showHome does not use this value; it waits for onParam to store the
        // loaded one.
        param = settings.getParam();

        paramLoader = new ParamLoader(this, getString(R.string.code_app), settings.getDeviceId(this));

        // The callback must be set before load is called below. On success it replaces the stored
        // Param and, on a first launch, shows home and hides the progress bar. It then registers
        // the current Firebase token.
        paramLoader.setCallback(new ParamLoader.ParamCallback() {
            @Override
            public void onParam(Param loadedParam) {
                settings.setParam(null);
                settings.setParam(loadedParam);
                param = loadedParam;
                if (firstLaunch) {
                    showHome();
                    progressBar.setVisibility(View.GONE);
                }

                try{
                    // The service class is used here as a plain object with this activity as its
                    // context, not started by the system. A new instance starts unregistered, so
                    // each successful parameter load dispatches the token again.
                    GcmInstanceIDListenerService instanceIDListenerService = new GcmInstanceIDListenerService();
                    instanceIDListenerService.init(GestionActivity.this);
                    instanceIDListenerService.registerToken(FirebaseInstanceId.getInstance().getToken());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String message) {
                // Errors only matter on a first launch; later launches keep the cached Param and
                // the screen already shown.
                Log.i("DEBUG", "OnError:firstLaunch=" + firstLaunch);
                if (firstLaunch) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(GestionActivity.this);
                    builder.setMessage(R.string.une_erreur_est_survenue)
                            .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Retry runs the same loader again, so the result still
                                    // arrives through this callback.
                                    paramLoader.load();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Exit closes the activity, because on a first launch home is
                                    // shown only from onParam.
                                    finish();
                                }
                            });
                    builder.create().show();
                }
            }
        });

        // getTracker returns null when the analytics string resource is empty, and the screen hit
        // is then skipped.
        tracker = getTracker();
        if (tracker != null) {
            tracker.setScreenName("Ecran principal");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        try{
            String code = getString(R.string.flurry);
            // Flurry starts only when the flurry string resource is non-empty, and any failure is
            // printed without stopping onCreate.
            if(!code.isEmpty()){
                initFlurry(code);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (settings.isDifferentFromToday() || firstLaunch) {
            settings.saveToday();
        }

        // Called after the callback is set, so every outcome goes through onParam or onError.
        paramLoader.load();

        // Non-first launches show home here from the cached Param; onParam does not show it again
        // for them.
        if (!firstLaunch) {
            showHome();
        }

        // A launch from a notification opens the article in ViewActivity on top of this activity,
        // once: a recreation (with saved state) does not open it again.
        if (savedInstanceState == null)
            handleIntent(getIntent());

        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);

        // The settings store is passed as the ad manager's parameters. When no ad is available the
        // rating dialog is shown, and a loaded ad goes into the article list if that fragment
        // exists at that moment.
        adManager = new GestionPub(this, R.id.main_ad, R.id.main_ad, R.id.main_ad,
                settings.getDeviceId(this), false, getString(R.string.link_api_gestion_app),
                settings, new FontManager(getAssets()), new GestionPub.AdCallback() {
            @Override
            public void onNoAd() {
                showRatingDialog(GestionActivity.this, getFontHelper(), settings);
            }
            @Override
            public void onAdLoaded(ObjRecyclerView objAd) {
                ListArticlesFragment listArticlesFragment = (ListArticlesFragment)getSupportFragmentManager().findFragmentByTag(tagArticles);
                if(listArticlesFragment != null) {
                    // Only the list tagged tagArticles receives the ad; the saved and group
                    // article lists use other tags and get none.
                    listArticlesFragment.articleAdapter.setNativeItem(objAd);
                    listArticlesFragment.articleAdapter.updateParams(adManager.getParams());
                }
            }
        }, false, null);

        adManager.setDisplayOptions(R.id.include_block_page_update_app,
                R.mipmap.ic_launcher,
                getString(R.string.app_name),
                R.id.include_block_rgpd_page_1,
                R.id.include_block_rgpd_page_2);

        adManager.loadParams();

    }

    /**
     * The listener's onSessionStarted does nothing, and a failure is logged under the FLURRY tag
     * instead of being thrown.
     */
    private void initFlurry(String code) {
        try {
            FlurryAgent.Builder builder = new FlurryAgent.Builder()
                    .withListener(new FlurryAgentListener() {
                        @Override
                        public void onSessionStarted() {
                        }
                    });
            builder.build(this, code);;
            FlurryAgent.onStartSession(this);
        }
        catch (Exception e) {
            Log.e("FLURRY", e.getMessage());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("DEBUG", "onNewIntent");
        handleIntent(intent);
        setIntent(intent);
    }

    /**
     * Returns true only when it starts ViewActivity, which happens for extras with TYPE
     * NEW_ARTICLE. The Article is rebuilt from the raw ID, URL and LANGUAGE_BASE keys, not from
     * the OBJ_ART extra the notification also carries.
     */
    boolean handleIntent(Intent intent){
        boolean intentOpened = false;

        Bundle bundle = intent.getExtras();

        if(bundle != null) {
            Log.i("DEBUG", "bundle != null");
            Log.i("DEBUG", "bundle.getInt(\"NOTIF\")=" + String.valueOf(bundle.getInt("NOTIF")));
            if (!bundle.isEmpty()) {
                String type = bundle.getString("TYPE", "");
                if (type.equals("NEW_ARTICLE")) {
                    Article article = new Article();
                    article.ID = bundle.getString("ID", "");
                    article.LIEN = bundle.getString("URL", "");
                    article.LANGUE_BASE = bundle.getString("LANGUE_BASE", "");

                    Gson gson = new Gson();
                    Bundle viewExtras = new Bundle();
                    String jsonObjArticle = gson.toJson(article);
                    viewExtras.putString("OBJ_ART", jsonObjArticle);
                    Intent viewIntent = new Intent(GestionActivity.this, ViewActivity.class);
                    viewIntent.putExtras(viewExtras);
                    startActivity(viewIntent);
                    intentOpened = true;
                }
            }
        }else{
            Log.i("DEBUG", "bundle == null");
        }

        return intentOpened;
    }

    /**
     * param must be non-null. IS_WITH_GROUP chooses the group list; otherwise all articles are
     * shown with an empty search.
     */
    public void showHome() {
        if (param.IS_WITH_GROUP)
            showGroups();
        else
            showArticles("");
    }

    public void openDrawer(){
        // The drawer opens from the right edge, and the menu is refreshed so it reflects the
        // current settings.
        drawerLayout.openDrawer(Gravity.RIGHT);
        menuController.refresh();
    }

    void refreshAd(){
        adManager.refreshAds();
    }

    /********** FRAGMENTS TRANSACTION **********/
    public void showArticles(String searchCriteria){
        ListArticlesFragment fragment = (ListArticlesFragment)getSupportFragmentManager().findFragmentByTag(tagArticles);

        if(fragment == null || !fragment.isVisible()){
            fragment = new ListArticlesFragment();
            Bundle bundle = new Bundle();
            bundle.putString("SEARCH", searchCriteria);
            fragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.include_fragment_main, fragment, tagArticles);
            ft.addToBackStack(null);
            ft.commit();

            // Counts this push for onBackPressed; the same step follows every push in the show
            // methods below.
            backStackDepth++;
        }
    }

    public void showSavedArticles(){
        ListArticlesFragment fragment = (ListArticlesFragment)getSupportFragmentManager().findFragmentByTag(tagSavedArticles);

        if(fragment == null || !fragment.isVisible()){
            fragment = new ListArticlesFragment();
            Bundle bundle = new Bundle();
            // The flag makes the same list fragment show saved articles under its own tag, so it
            // does not collide with the main list.
            bundle.putBoolean("IS_FOR_ARTICLES_SAVED", true);
            fragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.include_fragment_main, fragment, tagSavedArticles);
            ft.addToBackStack(null);
            ft.commit();

            backStackDepth++;
        }
    }

    public void showNosApps(){
        NosAppsFragment fragment = (NosAppsFragment)getSupportFragmentManager().findFragmentByTag(tagNosApps);

        if(fragment == null || !fragment.isVisible()){
            fragment = new NosAppsFragment();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.include_fragment_main, fragment, tagNosApps);
            ft.addToBackStack(null);
            ft.commit();

            backStackDepth++;
        }
    }

    public void showGroupList(int _indexGroup){
        ListFluxFragment fragment = (ListFluxFragment)getSupportFragmentManager().findFragmentByTag(tagFlux);

        if(fragment == null || !fragment.isVisible()){
            fragment = new ListFluxFragment();
            Bundle bundle = new Bundle();
            // The group index is passed as an argument, and the group's feeds are shown in
            // ListFluxFragment under tagFlux.
            bundle.putInt("INDEX_LIST_GROUP", _indexGroup);
            fragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.include_fragment_main, fragment, tagFlux);
            ft.addToBackStack(null);
            ft.commit();

            backStackDepth++;
        }
    }

    public void showArticlesFromGroup(Group group, Flux flux) {
        ListArticlesFragment fragment = (ListArticlesFragment)getSupportFragmentManager().findFragmentByTag(tagArticlesFromGroup);

        if(fragment == null || !fragment.isVisible()){
            fragment = new ListArticlesFragment();
            Bundle bundle = new Bundle();
            // The flux and group travel as Gson JSON strings, so the fragment has to parse them
            // back into the same types.
            bundle.putString("OBJ_FLUX", new Gson().toJson(flux));
            bundle.putString("OBJ_GROUP", new Gson().toJson(group));
            fragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.include_fragment_main, fragment, tagArticlesFromGroup);
            ft.addToBackStack(null);
            ft.commit();

            backStackDepth++;
        }
    }

    public void showGroups() {
        ListGroupFragment fragment = (ListGroupFragment)getSupportFragmentManager().findFragmentByTag(tagGroups);

        if(fragment == null || !fragment.isVisible()){
            fragment = new ListGroupFragment();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.include_fragment_main, fragment, tagGroups);
            ft.addToBackStack(null);
            ft.commit();

            backStackDepth++;
        }
    }

    /**
     * Sends the store page link as plain text to any app that handles ACTION_SEND.
     */
    public void shareApp(){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String Url = "https://play.google.com/store/apps/details?id=" + getPackageName();
        shareIntent.putExtra(Intent.EXTRA_TEXT, Url);
        startActivity(shareIntent);
    }

    public void setupDrawer(){
        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        try{
            // A transparent scrim leaves the content behind the open drawer undimmed.
            drawerLayout.setScrimColor(Color.TRANSPARENT);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Synchronized lazy creation makes at most one tracker per activity, and none while the
     * analytics resource is empty.
     */
    synchronized public Tracker getTracker() {
        String code = getString(R.string.analytics);
        if (tracker == null && !code.equals("")) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(code);
        }
        return tracker;
    }

    public FontManager getFontHelper(){
        return fontHelper;
    }

    @Override
    public void onBackPressed() {
        backStackDepth--;
        if(backStackDepth <= 0){
            finish();
        }
        super.onBackPressed();
    }

}
