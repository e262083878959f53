/*
 * Shows a category screen in a RecyclerView: an optional error row for a nonzero code, then one
 * header category with its title, text and image, then one card per subcategory of the list's
 * first element. getItemCount and getItemViewType set the row layout from code and subcategories,
 * and onBindViewHolder undoes the same offsets to map a row to a list index. Card colors come from
 * each image: a background thread computes them, stores them in binders by subcategory index, and
 * posts them to the current activity. Later binds reuse the stored color, and setFilter or
 * updateData clear it when the list changes.
 */
package com.melvonor.melvonor.endpoint.categories.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.ObjectsCompat;
import androidx.core.util.Pair;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.categories.CategoriesEndpoint;
import com.melvonor.melvonor.endpoint.categories.HomeDetailActivity;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.FiltersUtils;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.config.Config;
import com.melvonor.melvonor.utils.image.colorthief.ColorThief;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import com.melvonor.melvonor.utils.image.glide.GlideUtils;
import com.melvonor.melvonor.utils.network.InternetCardViewHolder;
import com.melvonor.melvonor.utils.network.InternetViewHolder;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.Serializable;
import java.util.List;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.ModuleEvents;

public class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources, Glide requests, Countly event names and launching links. Its application
     * context is cast to Config to reach the current activity.
     */
    private final Context context;
    /**
     * The constructors pass the list through FiltersUtils.filterCategories, while setFilter and
     * updateData store the given list as it is. Cards read only the subcategories of element 0.
     */
    private List<CategoriesResponse> categoriesEndpoint;
    /**
     * When subcategories is true, every row is a card and there is no header row. isPrivate is
     * only passed on to the detail screen.
     */
    private boolean subcategories, isPrivate;
    /**
     * message is the text of the error row; query is stored by setFilter.
     */
    private String message, query = "";
    /**
     * Zero means no error row. Any other value adds one row at the top and shifts every later
     * position by one. The two constructors without a code leave it at 0.
     */
    private Integer code = 0;
    private CustomTabsIntent customTabsIntent;
    private static final String TAG = "CategoriesAdapter";
    /**
     * One timestamp is shared by all cards, so the debounce spans the whole list. It starts at
     * construction time, so a click within 500 ms of creating the adapter is ignored too.
     */
    private long lastClickTime = System.currentTimeMillis();
    private static final long CLICK_TIME_INTERVAL = 500;
    private static final Animation FADE_IN = new AlphaAnimation(0,1);
    /**
     * Sent as the detail window title when subcategories is true.
     */
    private String titlePrevious = "";
    /**
     * Keyed by subcategory index, not by adapter position. Each entry holds the card color and
     * image drawable computed for that index.
     */
    private SparseArray<ImageBinder> binders = new SparseArray<>();
    /**
     * Contrast-ratio threshold against black. White (ratio 21 against black) gets black text,
     * while a dark gray like 0x404040 (about 2) gets white text.
     */
    public static final int CONTRAST_VALUE = 7;
    /**
     * NO_CARD rows use the header layout and CARD rows use the card layout. onCreateViewHolder
     * matches CARD by the literal 5.
     */
    private static final int NO_CARD = 4, CARD = 5;

    static {
        // A 300 ms fade from transparent to opaque that slows toward its end, shared by all
        // instances.
        FADE_IN.setInterpolator(new DecelerateInterpolator());
        FADE_IN.setDuration(300);
    }

    /**
     * Constructor for a screen that can show a failure: a nonzero code adds the error row showing
     * message.
     */
    public CategoriesAdapter(List<CategoriesResponse> list, Context context, Integer code, String
            message, Boolean isPrivate) {
        categoriesEndpoint = FiltersUtils.filterCategories(context, list);
        this.context = context;
        this.code = code;
        this.message = message;
        this.isPrivate = isPrivate;
        // The custom tab uses the app theme colors, slides in and out, offers the share item,
        // shows the page title and hides the URL bar while scrolling. The same settings are
        // repeated in each constructor.
        customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(context, R.color.colorAppThemePrimary))
                .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color
                .colorAppThemeAccent))
                .setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
                .addDefaultShareMenuItem()
                .setShowTitle(true)
                .enableUrlBarHiding()
                .build();
    }

    /**
     * Constructor without an error row; code stays 0 and message stays null.
     */
    public CategoriesAdapter(List<CategoriesResponse> list, Context context, Boolean isPrivate) {
        categoriesEndpoint = FiltersUtils.filterCategories(context, list);
        this.context = context;
        this.isPrivate = isPrivate;
        customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(context, R.color.colorAppThemePrimary))
                .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color
                .colorAppThemeAccent))
                .setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
                .addDefaultShareMenuItem()
                .setShowTitle(true)
                .enableUrlBarHiding()
                .build();
    }

    /**
     * Constructor for a subcategory screen. With subcategories true there is no header, and
     * titlePrevious becomes the detail window title.
     */
    public CategoriesAdapter(List<CategoriesResponse> list, Context context, boolean
            subcategories, Boolean isPrivate, String titlePrevious) {
        categoriesEndpoint = FiltersUtils.filterCategories(context, list);
        this.context = context;
        this.subcategories = subcategories;
        this.titlePrevious = titlePrevious;
        this.isPrivate = isPrivate;

        customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(context, R.color.colorAppThemePrimary))
                .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color
                .colorAppThemeAccent))
                .setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
                .addDefaultShareMenuItem()
                .setShowTitle(true)
                .enableUrlBarHiding()
                .build();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int
            viewType) {
        // Maps each view type to its layout. Any type other than the two internet types and 5
        // falls through to the header layout, which is where NO_CARD lands.
        if (viewType == Tools.TYPE_INTERNET) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_internet_failure, parent, false);
            return new InternetViewHolder(view);
        } else if (viewType == Tools.TYPE_INTERNET_CARD) {
            View internetCard = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_internet_card_failure, parent, false);
            return new InternetCardViewHolder(internetCard);
        } else if (viewType == 5){
             View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_big_categorie_item, parent, false);
            return new CategoriesViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_big_solo_categorie, parent, false);
            return new CategoriesViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Trace with code nonzero: position 0 is the error card, position 1 becomes header index
        // 0, and position 2 becomes 1, then 0 below, which is the first subcategory. Without a
        // code, position k greater than 0 maps to subcategory k-1.
        if (getItemViewType(position) == CARD || getItemViewType(position) == NO_CARD) {
            if (code != 0)
                position -= 1;

            final CategoriesViewHolder categoriesViewHolder = (CategoriesViewHolder)holder;
            final AppCompatTextView title = categoriesViewHolder.getTitle();

            // The header branch runs only outside subcategory mode. In subcategory mode, position
            // 0 is already the first subcategory.
            if (position == 0 && !subcategories) {
                // Only the first translation is shown. With no translation, both the title and the
                // content are hidden, so a recycled view keeps no stale text.
                if (!categoriesEndpoint.get(position).getTranslations().isEmpty()) {
                    title.setVisibility(View.VISIBLE);
                    title.setText(Tools.convertFromHtml(context, categoriesEndpoint.get(position).getTranslations().get(0).getTitle()));

                    categoriesViewHolder.getContent().setVisibility(View.VISIBLE);
                    // The content is HTML with links, so LinkMovementMethod is set next to make
                    // those links clickable.
                    categoriesViewHolder.getContent().setText(Tools.linkifyHtml(categoriesEndpoint.get(position).getTranslations().get(0).getContent(), 15));

                    categoriesViewHolder.getContent().setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    title.setVisibility(View.GONE);
                    categoriesViewHolder.getContent().setVisibility(View.GONE);
                }

                String url = new PublicActivityWrapper().isUrlMyMelvonor(categoriesEndpoint.get(position).getImage().getUrl());

                // 805306368 is 0x30000000: a translucent black overlay
                new GlideUtils(context, url).loadImageAndTransform(categoriesViewHolder.getPicture(), new ColorFilterTransformation(805306368), R.drawable.placeholder);
                new GlideUtils(context, url).loadImageAndTransform(categoriesViewHolder.getPicture(), new RoundedCorners(45), R.drawable.placeholder);

            } else {
                // Drops the header row so the index points into the subcategory list.
                if(!subcategories)
                    position = position - 1;

                // A final copy of the index, captured by the click listener and the image
                // callback.
                final int finalSubPosition = position;
                // The card's tag holds the whole subcategory list of element 0.
                categoriesViewHolder.getCardView().setTag(categoriesEndpoint.get(0).getSubcategories());

                if(!categoriesEndpoint.get(0).getSubcategories().get(position).getTranslations().isEmpty()) {
                    title.setText(Tools.convertFromHtml(context, categoriesEndpoint.get(0).getSubcategories().get(position).getTranslations().get(0).getTitle()));
                    title.setVisibility(View.VISIBLE);
                } else
                    title.setVisibility(View.GONE);

                categoriesViewHolder.getPicture().setScaleType(ImageView.ScaleType.CENTER_CROP);

                final String kind = categoriesEndpoint.get(0).getSubcategories().get(position).getKind();

                // Only "link" and "youtube" get a white icon, with padding of 6 and 12 px
                // respectively. Every other kind hides the logo, so a recycled card does not keep
                // an icon from another row.
                if (kind.equals("link")) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_link_black_24dp);
                    drawable.setColorFilter(ContextCompat.getColor(context, android.R.color.white), PorterDuff.Mode.SRC_ATOP);

                    categoriesViewHolder.getLogo().setPadding(6, 6, 6, 6);

                    categoriesViewHolder.getLogo().setImageDrawable(drawable);
                    categoriesViewHolder.getLogo().setVisibility(View.VISIBLE);

                } else if (kind.equals("youtube")) {
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_youtube_play_black_24dp);
                    if (drawable != null)
                        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, android.R.color.white));

                    categoriesViewHolder.getLogo().setPadding(12, 12, 12, 12);
                    categoriesViewHolder.getLogo().setImageDrawable(drawable);
                    categoriesViewHolder.getLogo().setVisibility(View.VISIBLE);
                } else
                    categoriesViewHolder.getLogo().setVisibility(View.GONE);


                // Each click records a Countly event before the debounce check, so fast repeated
                // clicks are still counted but open nothing. A kind other than text, empty, link
                // or youtube does nothing on click.
                categoriesViewHolder.getCardView().setOnClickListener(view -> {
                    if (kind.equals("text") || kind.isEmpty()) {
                        Countly.sharedInstance().events().recordEvent(context.getString(LoginTools.isLogged(context) ? R.string.countly_categories_user_detail : R.string.countly_categories_public_detail));

                        long clickTime = System.currentTimeMillis();

                        // ignore repeated clicks
                        if (clickTime - lastClickTime < CLICK_TIME_INTERVAL) {
                            return;
                        }

                        lastClickTime = clickTime;

                        Context viewContext = view.getContext();
                        // The title is read from the TextView at click time, so it is the rendered
                        // text or whatever text the view last held if its title was hidden.
                        String currentTitle = String.valueOf(title.getText());
                        // Any orientation other than portrait or landscape is sent as
                        // ORIENTATION_UNDEFINED.
                        int orientation;
                        if (viewContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            orientation = Configuration.ORIENTATION_PORTRAIT;
                        } else if (viewContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            orientation = Configuration.ORIENTATION_LANDSCAPE;
                        } else {
                            orientation = Configuration.ORIENTATION_UNDEFINED;
                        }

                        final String urlImg = new PublicActivityWrapper().isUrlMyMelvonor(categoriesEndpoint.get(0).getSubcategories().get(finalSubPosition).getImage().getUrl());

                        // The detail screen gets the full subcategory list and the clicked index,
                        // not just the one item.
                        Intent intentCategories = new Intent(viewContext, HomeDetailActivity.class)
                                .putExtra("title", currentTitle)
                                .putExtra("title_window", subcategories ? titlePrevious : viewContext.getString(CategoriesEndpoint.NAME))
                                .putExtra("isPrivate", isPrivate)
                                .putExtra("url", urlImg)
                                .putExtra("subcategories", (Serializable)categoriesEndpoint.get(0).getSubcategories())
                                .putExtra("position", finalSubPosition)
                                .putExtra("orientation", orientation);
                        // A view context that is not an AppCompatActivity makes the cast throw a
                        // ClassCastException. That is a RuntimeException, so it is caught here
                        // like a failed start and shown as the error toast.
                        try {
                            viewContext.startActivity(intentCategories,
                                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                                            (AppCompatActivity) viewContext,
                                            Pair.create(categoriesViewHolder.getPicture(),
                                                    viewContext.getString(R.string.animation_scrolling_activity_img))
                                    ).toBundle()
                            );
                        } catch (RuntimeException runtimeException) {
                            runtimeException.printStackTrace();
                            Toast.makeText(viewContext, R.string.error_toast, Toast.LENGTH_SHORT)
                                    .show();
                        }

                    } else if (kind.equals("link") || kind.equals("youtube")) {

                        if (kind.equals("link"))
                            Countly.sharedInstance().events().recordEvent(context.getString(LoginTools.isLogged(context) ? R.string.countly_categories_user_detail_link : R.string.countly_categories_public_detail_link));
                        else if (kind.equals("youtube"))
                            Countly.sharedInstance().events().recordEvent(context.getString(LoginTools.isLogged(context) ? R.string.countly_categories_user_detail_youtube : R.string.countly_categories_public_detail_youtube));

                        long clickTime = System.currentTimeMillis();

                        if (clickTime - lastClickTime < CLICK_TIME_INTERVAL)
                            return;

                        lastClickTime = clickTime;

                        String url = String.valueOf(categoriesEndpoint.get(0).getSubcategories().get(finalSubPosition).getTranslations().get(0).getLink());

                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;

                        // Android needs NEW_TASK to start an activity from a context that is not
                        // an activity. Adding the flag again on later clicks changes nothing.
                        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            customTabsIntent.launchUrl(context, Uri.parse(url));
                        } catch (ActivityNotFoundException exc) {
                            Toast.makeText(context, R.string.error_link, Toast.LENGTH_SHORT).show();
                            exc.printStackTrace();
                        }
                }});

                // The image URL is put on the title as a tag. The async callback compares it with
                // the tag before touching the views, so a card rebound to another item keeps the
                // newer content.
                String url = new PublicActivityWrapper().isUrlMyMelvonor(categoriesEndpoint
                        .get(0).getSubcategories().get(position).getImage().getUrl());
                final AppCompatImageView picture = categoriesViewHolder.getPicture();
                title.setTag(url);
                // There are three cases: no stored binder and a nonempty URL start a load, a
                // stored binder is applied at once, and an empty URL with no binder gets a white
                // placeholder card.
                if (binders.get(position) == null &&
                        !categoriesEndpoint.get(0).getSubcategories().get(position)
                                .getImage().getUrl().isEmpty()) {
                    Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull final Bitmap resource,
                                                            @Nullable Transition<? super Bitmap> transition) {
                                    // ColorThief picks the card color. No result (an all-white
                                    // or transparent image) or one without exactly three
                                    // components falls back to black. The binder is stored
                                    // before the views are touched, so it is kept even when no
                                    // current activity exists, and the next bind of this index
                                    // uses it.
                                    new Thread(() -> Palette.from(resource).generate(palette -> {
                                        int[] rgb = ColorThief.getColor(resource);
                                        int defaultPaletteColor = rgb != null && rgb.length == 3 ? Color.rgb(rgb[0],
                                                rgb[1],
                                                rgb[2]) : Color.BLACK;
                                        binders.put(finalSubPosition, new ImageBinder(defaultPaletteColor,
                                                new BitmapDrawable(context.getResources(), resource)));

                                        // The colors are worked out off the main thread, so views
                                        // can only change after posting back. With no current
                                        // activity, only the stored binder remains.
                                        Activity activity = ((Config)context.getApplicationContext()).getCurrentActivity();
                                        if (activity != null)
                                            activity.runOnUiThread(() -> {
                                                if (!ObjectsCompat.equals(url, title.getTag()))
                                                    return;
                                                categoriesViewHolder.getCardView().setCardBackgroundColor(defaultPaletteColor);
                                                picture.setImageDrawable(new BitmapDrawable(context.getResources(),
                                                        resource));
                                                // The overlay fades from the card color on the left
                                                // to fully transparent on the right, blending the
                                                // image into the card.
                                                categoriesViewHolder.getForeground()
                                                        .setImageDrawable(new GradientDrawable(
                                                                GradientDrawable.Orientation.LEFT_RIGHT,
                                                                new int[]{defaultPaletteColor, 0}
                                                        ));
                                                // The title turns white when the color's contrast
                                                // with black is 7 or less, and black otherwise.
                                                if (ColorUtils.calculateContrast(Color.BLACK,
                                                        defaultPaletteColor) <= CONTRAST_VALUE)
                                                    title.setTextColor(Color.WHITE);
                                                else
                                                    title.setTextColor(Color.BLACK);

                                            });

                                    })).start();
                                }

                                // Nothing is released here. The bitmap lives on in the drawables
                                // already set and in binders.
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                } else if (binders.get(position) != null) {
                    // Applies the same color, image, gradient and text color as the async path,
                    // but at once from the stored binder.
                    categoriesViewHolder.getCardView().setCardBackgroundColor(binders.get(position).getColor());
                    picture.setImageDrawable(binders.get(position).getDrawable());
                    categoriesViewHolder.getForeground()
                            .setImageDrawable(new GradientDrawable(
                                    GradientDrawable.Orientation.LEFT_RIGHT,
                                    new int[]{binders.get(position).getColor(),
                                            0}
                            ));
                    if (ColorUtils.calculateContrast(Color.BLACK,
                            binders.get(position).getColor()) <= CONTRAST_VALUE)
                        title.setTextColor(Color.WHITE);
                    else
                        title.setTextColor(Color.BLACK);
                } else {
                    // Fallback for a subcategory with an empty image URL and no stored binder: a
                    // white card with the placeholder and black text.
                    categoriesViewHolder.getCardView().setCardBackgroundColor((Color.WHITE));
                    picture.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.placeholder));
                    categoriesViewHolder.getForeground()
                            .setImageDrawable(new GradientDrawable(
                                    GradientDrawable.Orientation.LEFT_RIGHT,
                                    new int[]{Color.WHITE, 0}
                            ));
                    title.setTextColor(Color.BLACK);
                }
            }
        } else if (getItemViewType(position) == Tools.TYPE_INTERNET_CARD)
                ((InternetCardViewHolder) holder).getInternet().setText(message);
        else
            ((InternetViewHolder) holder).getInternet().setText(message);

    }

    @Override
    public int getItemViewType(int position) {
        // With a code equal to Tools.RESPONSE_NULL, every row is the plain internet row.
        // NO_INTERNET and ON_FAILURE give an error card at 0, the header at 1 and cards after
        // that. Any other code gives the header at 0 and cards after it.
        if (subcategories)
            return CARD;
        else if (code.equals(Tools.RESPONSE_NULL))
            return Tools.TYPE_INTERNET;
        else if (code.equals(Tools.NO_INTERNET) || code.equals(Tools.ON_FAILURE)){
            if(position == 0)
                return Tools.TYPE_INTERNET_CARD;
            else if (position == 1)
                return NO_CARD;
            else
                return CARD;
        }
        else
            return position == 0 ? NO_CARD : CARD;
    }

    @Override
    public int getItemCount() {
        // Example: one category with 3 subcategories gives 1 + 3 = 4 rows. Subcategory mode drops
        // the header, giving 3. A nonzero code adds the error row, giving 5.
        int size = categoriesEndpoint.size();

        // Subcategories are only counted out when the list has exactly one element. A longer list
        // yields one row per element, and an empty list yields 0 rows, or 1 with a code.
        if(categoriesEndpoint.size() == 1) {
            if(!categoriesEndpoint.get(0).getSubcategories().isEmpty()) {
                size = categoriesEndpoint.size() + categoriesEndpoint.get(0).getSubcategories().size();
            }

            if(subcategories)
                size--;
        }

        if(code != 0)
            size+=1;

        return size;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Only delegates to the superclass; nothing is reset per holder.
        super.onViewRecycled(holder);
    }

    /**
     * The list is stored without FiltersUtils filtering. binders is cleared because its indices
     * referred to the old list and would give cards the wrong image and color.
     */
    public void setFilter(List<CategoriesResponse> categoriesEndpoint, String query) {
        this.categoriesEndpoint = categoriesEndpoint;
        this.query = query;
        binders.clear();
        notifyDataSetChanged();
    }

    /**
     * Same as setFilter but keeps the previous query. Clearing binders makes every card reload its
     * image and color.
     */
    public void updateData(List<CategoriesResponse> categoriesEndpoint) {
        this.categoriesEndpoint = categoriesEndpoint;
        binders.clear();
        notifyDataSetChanged();
    }
}
