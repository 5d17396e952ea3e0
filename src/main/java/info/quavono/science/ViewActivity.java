/*
 * Opens one article passed as JSON in the OBJ_ART extra. After the status-bar style and fonts are
 * applied, it builds the settings store and the API client, shows the title, and loads the
 * article's link in the WebView. That one client is shared by the view sender, the save loader and
 * the translator. The grey translate menu, with its back and translate actions, is built only when
 * the article's base language is set and differs from the device's.
 */
package info.quavono.science;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obtalin.ravenesslibrary.util.FontManager;

import info.quavono.objet.Article;
import info.quavono.science.bars.TranslateGreyMenu;
import info.quavono.storage.ArticleSender;
import info.quavono.storage.ArticleTranslator;
import info.quavono.storage.DiversLoader;
import info.quavono.utils.AppDatabase;
import info.quavono.utils.NewsApiClient;
import info.quavono.utils.SettingsStore;

import java.util.Locale;

/**
 * Article viewer for the OBJ_ART extra: its title and its page. The view is recorded once, the
 * save button saves it, and an article in another known language can have its title translated.
 */
public class ViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        GestionActivity.applyStatusBarStyle(this, getWindow());

        FontManager fontManager = new FontManager(getAssets());
        FontManager.applyTypeface(getWindow().getDecorView(), fontManager.getRegularTypeface());

        SettingsStore settings = new SettingsStore(new AppDatabase(this).getDatabase());
        NewsApiClient client = new NewsApiClient(this, getString(R.string.code_app), settings.getDeviceId(this));
        // The OBJ_ART extra is required: Gson turns a null string into a null Article, which every
        // field read below would dereference.
        final Article article = new Gson().fromJson(getIntent().getStringExtra("OBJ_ART"), Article.class);

        final TextView title = (TextView) findViewById(R.id.tv_titre);
        title.setTypeface(fontManager.getBoldTypeface());
        title.setText(article.TITRE);
        ((WebView) findViewById(R.id.webview)).loadUrl(article.LIEN);

        // savedInstanceState is null only on a first creation, so a rotation or other recreation
        // does not send the view again.
        if (savedInstanceState == null) {
            new ArticleSender(client).sendAsync(article.ID);
        }

        final DiversLoader saver = new DiversLoader(settings, client);
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saver.refresh(article.ID);
            }
        });

        String language = Locale.getDefault().getLanguage();
        // Translation is offered only when LANGUE_BASE is neither empty nor "--" and differs from
        // the device language. For example, an "en" article on a device set to "fr" gets the menu,
        // and an "fr" article on that device does not.
        if (!article.LANGUE_BASE.equals("") && !article.LANGUE_BASE.equals("--") && !article.LANGUE_BASE.equals(language)) {
            final ArticleTranslator translator = new ArticleTranslator(client, article);
            translator.setCallback(new ArticleTranslator.ArticleCallback() {
                @Override
                public void onArticleReady(Article translated) {
                    // Only the title is replaced by the translation; the WebView keeps the page it
                    // loaded from the original link.
                    title.setText(translated.TITRE);
                }

                @Override
                public void onError(String message) {
                }
            });

            // Without this menu there is no way to call translate, so the translator above stays
            // idle for articles that do not qualify.
            TranslateGreyMenu translateMenu = new TranslateGreyMenu(this, (LinearLayout) findViewById(R.id.ll_menu), settings, fontManager);
            translateMenu.setListener(new TranslateGreyMenu.GreyTranslateListener() {
                @Override
                public void onBack() {
                    finish();
                }

                @Override
                public void onTranslate() {
                    translator.translate();
                }
            });
        }
    }
}
