/*
 * Exercises the public categories home against a knowledgebase built from KB: which cards show,
 * the card colour taken from its picture, opening a detail, the search screen over cached
 * categories, and the profile chooser. home() serves KB and a white PNG and returns once cards
 * show. search() opens SearchCategoriesActivity from the toolbar and submits a query, and cards()
 * and title() read rows of a RecyclerView. Served bodies can be replaced with Host.put at any
 * time, so a later put changes what the next request gets, as the profile test does before
 * confirming its choice.
 */
package com.melvonor.melvonor.endpoint.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.Host;
import com.melvonor.melvonor.MelvonorRunner;
import com.melvonor.melvonor.PublicActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.categories.adapter.CategoriesAdapter;
import com.melvonor.melvonor.endpoint.fcm.utils.FcmTools;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(MelvonorRunner.class)
public class CategoriesTest {
    /** A home category with a public text card (white picture), a private one and a link. */
    static final String KB = "[{\"id\":1,\"visibility\":\"all\",\"kind\":\"\","
            + "\"translations\":[{\"language\":\"en\",\"title\":\"Welcome\",\"content\":\"Hello\"}],\"subcategories\":["
            + card(2, "public", "text", "Admissions", "https://portal.vendor.example/white.png") + ","
            + card(3, "private", "text", "Intranet", "") + "," + card(4, "all", "link", "Website", "") + "]}]";

    /**
     * Builds one subcategory's JSON, with content "About <title>" and the same link for every
     * card; values are spliced in without escaping, so they must not contain quotes or
     * backslashes.
     */
    static String card(int id, String visibility, String kind, String title, String image) {
        return "{\"id\":" + id + ",\"visibility\":\"" + visibility + "\",\"kind\":\"" + kind + "\",\"image\":{\"url\":\"" + image
                + "\"},\"translations\":[{\"language\":\"en\",\"title\":\"" + title + "\",\"content\":\"About " + title
                + "\",\"link\":\"www.school.example\"}]}";
    }



    @Test
    public void homeShowsVisibleCardsAndOpensDetail() throws Exception {
        PublicActivity activity = home();
        RecyclerView cards = cards(activity);
        // header + Admissions + Website: the private card is left out
        assertEquals(3, cards.getAdapter().getItemCount());
        // Row 0 is the header, so the first card, Admissions, is row 1.
        assertEquals("Admissions", title(cards, 1));
        // an all-white picture has no dominant colour: the card falls back to black
        CardView card = cards.getChildAt(1).findViewById(R.id.categories_card);
        // The colour is set only after the picture has loaded, which happens after the rows are
        // shown, hence the wait.
        assertTrue(Host.await(() -> card.getCardBackgroundColor().getDefaultColor() == Color.BLACK));

        Thread.sleep(500); // the adapter ignores taps in its first 500 ms
        card.performClick();
        // Robolectric records the started intent instead of launching it, and this call takes it
        // off the queue, so each test reads only the intent of its own tap.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeDetailActivity.class.getName(), detail.getComponent().getClassName());
        HomeDetailActivity screen = Robolectric.buildActivity(HomeDetailActivity.class, detail).setup().get();
        // Building the detail from the captured intent checks that the card's content, "About
        // Admissions" from card(), reaches the detail screen.
        assertEquals("About Admissions", ((TextView) screen.findViewById(R.id.content_row_scrolling_activity)).getText().toString());
    }

    @Test
    public void searchFindsCachedCategories() throws Exception {
        // The lowercase "about" matches the content "About ..." of every card, so the match
        // ignores case, and only the private Intranet card is missing from the results.
        RecyclerView results = search(home(), "about");
        // Admissions and Website; Intranet is private
        assertTrue(Host.await(() -> results.getAdapter().getItemCount() == 2 && results.getChildCount() == 2));
        assertEquals("Admissions", title(results, 0));

        Thread.sleep(500);
        results.getChildAt(0).findViewById(R.id.categories_card).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The result passes the category's title to the detail as the "title" extra.
        assertEquals("Admissions", detail.getStringExtra("title"));
    }

    /** A cached card without any translation is skipped by the search, which still finds the others. */
    @Test
    public void searchSkipsCategoryWithoutTranslation() throws Exception {
        Host.serve();
        // Puts a card with an empty translations array at the head of the subcategories, so it
        // comes before Admissions and the search must pass over it to reach the rest.
        Host.put("portal.vendor.example", "api/v3/client/knowledgebase", KB.replace("\"subcategories\":[",
                "\"subcategories\":[{\"id\":5,\"visibility\":\"all\",\"kind\":\"text\",\"translations\":[]},"));
        PublicActivity activity = Robolectric.buildActivity(PublicActivity.class).setup().get();
        assertTrue(Host.await(() -> cards(activity) != null && cards(activity).getAdapter() instanceof CategoriesAdapter
                && cards(activity).getChildCount() > 1));
        // Only Admissions has "admissions" in its title or content, so exactly one result is
        // expected.
        RecyclerView results = search(activity, "admissions");
        assertTrue(Host.await(() -> results.getAdapter().getItemCount() == 1 && results.getChildCount() == 1));
        assertEquals("Admissions", title(results, 0));
    }

    @Test
    public void searchOpensBeforeAnyCategoryIsCached() throws Exception {
        Host.serve(); // no knowledgebase: the home's call fails and nothing is cached
        RecyclerView results = search(Robolectric.buildActivity(PublicActivity.class).setup().get(), "about");
        // With nothing cached, the single row is the not-found message in internet_text.
        assertTrue(Host.await(() -> results.getChildCount() == 1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.categories_search_not_found),
                ((TextView) results.getChildAt(0).findViewById(R.id.internet_text)).getText().toString());
    }

    @Test
    public void profileChoiceIsStoredAndHomeReloads() throws Exception {
        PublicActivity activity = home();
        // The profile list is served before the fab is tapped, so the dialog loads these two
        // entries.
        Host.put("portal.vendor.example", "api/client/profiles",
                "[{\"title\":\"Alumni\",\"uuid\":\"alumni\"},{\"title\":\"Students (BBA)\",\"uuid\":\"bba\"}]");
        // The click is only made once the fab has a listener, since a tap on a fab without one
        // does nothing.
        assertTrue(Host.await(() -> activity.getFab().hasOnClickListeners()));
        activity.getFab().performClick();
        assertTrue(Host.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).findFirst().get();
        // the search of the list takes the typed text literally
        ((android.widget.SearchView) dialog.findViewById(R.id.categories_profile_searchview)).setQuery("(bba", false);
        ListView profiles = dialog.getListView();
        assertTrue(Host.await(() -> profiles.getChildCount() == 2 && !(profiles.getChildAt(0) instanceof LinearLayout)));

        profiles.getChildAt(1).performClick();
        // The knowledgebase is swapped before confirming, so the title seen afterwards can only
        // come from the reload that the positive button triggers.
        Host.put("portal.vendor.example", "api/v3/client/knowledgebase", KB.replace("Admissions", "BBA admissions"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.await(() -> "BBA admissions".equals(title(cards(activity), 1))));
        // The choice is stored under FcmTools' preferences as a string set holding only the chosen
        // profile's uuid.
        assertEquals(Collections.singleton("bba"), RuntimeEnvironment.getApplication()
                .getSharedPreferences(FcmTools.PREF_FCM, 0).getStringSet(FcmTools.PREF_FCM_KNOWLEDGEBASE, null));
    }

    /** The public home on KB, and its picture, once its cards show. */
    static PublicActivity home() throws Exception {
        // Host.serve returns the served data folder, and the PNG is written under the host's
        // folder at the path of KB's image URL, so the card's picture request gets it.
        Path data = Host.serve();
        Host.put("portal.vendor.example", "api/v3/client/knowledgebase", KB);
        // A 4x4 image with every pixel set to 0xFFFFFFFF, opaque white, is the picture that the
        // first test expects to make the card fall back to black.
        BufferedImage white = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[16];
        Arrays.fill(pixels, 0xFFFFFFFF);
        white.setRGB(0, 0, 4, 4, pixels, 0, 4);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(white, "png", png);
        Files.write(data.resolve("portal.vendor.example/white.png"), png.toByteArray());

        PublicActivity activity = Robolectric.buildActivity(PublicActivity.class).setup().get();
        // The adapter type and at least two laid-out rows, the header and a card, mean the cards
        // have been bound.
        assertTrue(Host.await(() -> cards(activity) != null && cards(activity).getAdapter() instanceof CategoriesAdapter
                && cards(activity).getChildCount() > 1));
        return activity;
    }

    /** Opens the search from the home's toolbar and submits the query; its results list. */
    static RecyclerView search(PublicActivity activity, String query) {
        // The menu action starts the search screen only by intent, so the intent is captured and
        // the activity is built by hand.
        activity.getToolbar().getMenu().performIdentifierAction(R.id.action_search_categories, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SearchCategoriesActivity search = Robolectric.buildActivity(SearchCategoriesActivity.class, intent).setup().get();
        ((SearchView) search.findViewById(R.id.search_view)).setQuery(query, true);
        return search.findViewById(R.id.search_recycler_view);
    }

    static RecyclerView cards(PublicActivity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /**
     * Returns null while the row is not laid out yet, so Host.await can poll it without an
     * exception.
     */
    static String title(RecyclerView list, int row) {
        if (list.getChildCount() <= row)
            return null;
        return ((TextView) list.getChildAt(row).findViewById(R.id.title_text)).getText().toString();
    }
}
