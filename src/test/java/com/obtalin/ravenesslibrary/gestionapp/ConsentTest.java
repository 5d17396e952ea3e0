/*
 * Checks the consent pages and the update page shown over the home screen. An accept or a refusal
 * is saved in settings and reaches the backend for the device as "1" or "0". The refuse option
 * follows ENABLE_REFUSE under NOTRE_GRPD, and the read-more page lets the tracking switch be
 * turned off before confirming. The update page's close button follows UPDATE_APP_SPLASH_BLOCK.
 * shownPage waits for a page to become visible, since each page appears only after the launch work
 * has run.
 */
package com.obtalin.ravenesslibrary.gestionapp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtalin.ravenesslibrary.R;

import org.junit.Test;

import info.quavono.science.AppTestBase;
import info.quavono.science.GestionActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConsentTest extends AppTestBase {

    static View shownPage(GestionActivity activity, int id) {
        View page = activity.findViewById(id);
        // The page is looked up before the wait, so the id must already be in the layout while the
        // page is still hidden.
        waitFor(() -> page.getVisibility() == View.VISIBLE);
        return page;
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void acceptIsStoredAndSentAndNotAskedAgain() {
        View page = shownPage(launchHome(), R.id.include_block_rgpd_page_1);
        assertEquals("Vos données, votre choix", text(page, R.id.tv_titre1));
        click(page.findViewById(R.id.tv_accept));
        assertEquals(View.GONE, page.getVisibility());
        assertTrue(settings().isGrpdAnswered());
        assertTrue(settings().isGrpdAccepted());
        // The answer is sent in the background, so the test polls the backend's consents map,
        // keyed by the device id.
        waitFor(() -> "1".equals(backend.consents.get(DEVICE)));

        GestionActivity second = launchHome();
        settle(1500);
        // After an answer, a second launch keeps the page hidden; the 1.5-second settle gives it
        // time to appear if it were going to.
        assertEquals(View.GONE, second.findViewById(R.id.include_block_rgpd_page_1).getVisibility());
    }

    @Test
    public void refuseIsStoredAndSentAndOfferedOnlyWhenEnabled() {
        backend.gestionParam.getAsJsonObject("NOTRE_GRPD").addProperty("ENABLE_REFUSE", false);
        View page = shownPage(launchHome(), R.id.include_block_rgpd_page_1);
        // With ENABLE_REFUSE false the whole refuse block is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.ll_refuse).getVisibility());

        backend.gestionParam.getAsJsonObject("NOTRE_GRPD").addProperty("ENABLE_REFUSE", true);
        // Without a Facebook native the chain reaches AdInCube, which is then told the answer too.
        backend.gestionParam.addProperty("FACEBOOK_NATIVE", "");
        // AdinCube's state is reset first, so the FALSE consent read below can only come from this
        // refusal.
        com.adincube.sdk.AdinCube.reset();
        page = shownPage(launchHome(), R.id.include_block_rgpd_page_1);
        click(page.findViewById(R.id.tv_refuse));
        assertTrue(settings().isGrpdAnswered());
        assertFalse(settings().isGrpdAccepted());
        assertEquals(Boolean.FALSE, com.adincube.sdk.AdinCube.UserConsent.consent);
        waitFor(() -> "0".equals(backend.consents.get(DEVICE)));
    }

    @Test
    public void readMoreLetsTheTrackingSwitchBeTurnedOffAndConfirmed() {
        GestionActivity activity = launchHome();
        View first = shownPage(activity, R.id.include_block_rgpd_page_1);
        click(first.findViewById(R.id.tv_read_more));
        View second = shownPage(activity, R.id.include_block_rgpd_page_2);
        assertEquals(View.GONE, first.getVisibility());
        assertEquals("Google AdMob, Facebook Audience Network, AdInCube", text(second, R.id.tv_ads_network_tracking));

        ImageView tracking = (ImageView) second.findViewById(R.id.iv_switch_ads_tracking);
        assertEquals(R.drawable.agree, shadowOf(tracking.getDrawable()).getCreatedFromResId());
        // The switch starts on the agree drawable and a tap flips it to refuse; confirming then
        // records a refusal just as the refuse button does.
        click(tracking);
        assertEquals(R.drawable.refuse, shadowOf(tracking.getDrawable()).getCreatedFromResId());
        click(second.findViewById(R.id.tv_confirm));
        assertEquals(View.GONE, second.getVisibility());
        assertTrue(settings().isGrpdAnswered());
        assertFalse(settings().isGrpdAccepted());
        waitFor(() -> "0".equals(backend.consents.get(DEVICE)));
    }

    @Test
    public void updateSplashOpensTheNewVersionAndClosesUnlessBlocked() {
        backend.gestionParam.addProperty("UPDATE_APP_SPLASH", true);
        GestionActivity activity = launchHome();
        View page = shownPage(activity, R.id.include_block_page_update_app);
        assertEquals("Nouvelle version disponible", text(page, R.id.tv_text_titre));
        // The update button opens this app's store page but leaves the page shown; only the close
        // button hides it.
        click(page.findViewById(R.id.tv_text_button));
        assertEquals("https://play.google.com/store/apps/details?id=info.quavono.science", nextStartedActivity(activity).getDataString());
        click(page.findViewById(R.id.tv_text_close));
        assertEquals(View.GONE, page.getVisibility());

        backend.gestionParam.addProperty("UPDATE_APP_SPLASH_BLOCK", true);
        View blocked = shownPage(launchHome(), R.id.include_block_page_update_app);
        // With UPDATE_APP_SPLASH_BLOCK also set, the close button is hidden, so the page cannot be
        // dismissed.
        assertEquals(View.GONE, blocked.findViewById(R.id.tv_text_close).getVisibility());
    }
}
