/*
 * Detail screen for one planning event, built on the scrolling-activity layout. setUpContent fills
 * each info row from an intent extra through setDataSafely. It shows the link and LMS rows only
 * for non-empty extras, then loads the header image. A tap on a link row opens the URL in a Custom
 * Tab, throttled through lastClickTime. A long press copies the URL to the clipboard.
 */
package com.melvonor.melvonor.endpoint.planning;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.ScrollingActivity;
import com.melvonor.melvonor.utils.Tools;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import com.melvonor.melvonor.utils.image.glide.GlideUtils;

public class PlanningDetailActivity extends ScrollingActivity {

	private static final String TAG = "PlanningDetailActivity";

	/**
	 * Intent extra keys read by setUpContent. Callers starting this activity put their values
	 * under these names.
	 */
	public static final String TIME = "TIME";
	public static final String TEACHERS = "TEACHERS";
	public static final String LOCATIONS = "LOCATIONS";
	public static final String LINKS = "LINKS";
	public static final String LMS = "LMS";

	public static final String CAMPUS_NAME = "CAMPUS_NAME";
	public static final String CAMPUS_ID = "CAMPUS_ID";
	public static final String TIMEZONE = "TIMEZONE";

	public static final String DESCRIPTION = "DESCRIPTION";

	private boolean isPlaceholder = false;
	private int height = 0;
	private AppCompatImageView collapsingImageView;
	/**
	 * Starts at construction time, so a tap within the first 500 ms after the activity object is
	 * created is also ignored.
	 */
	private long lastClickTime = System.currentTimeMillis();
	private CustomTabsIntent customTabsIntent;
	private static final long CLICK_TIME_INTERVAL = 500;

	@Override
	public int setView() {
		return R.layout.activity_detail_planning;
	}

	@Override
	public void setUpContent() {
		collapsingImageView = getCollapsingImageView();

		isPlaceholder = isPlaceholder();

		LinearLayoutCompat time = findViewById(R.id.time_row);

		AppCompatTextView time_text = findViewById(R.id.time_text);
		setDataSafely(TIME, time_text, time);

		LinearLayoutCompat teachers = findViewById(R.id.teachers_row);

		AppCompatTextView teachers_text = findViewById(R.id.teachers_text);
		setDataSafely(TEACHERS, teachers_text, teachers);

		LinearLayoutCompat locations = findViewById(R.id.locations_row);

		AppCompatTextView locations_text = findViewById(R.id.locations_text);
		setDataSafely(LOCATIONS, locations_text, locations);

		LinearLayoutCompat name = findViewById(R.id.name_row);

		AppCompatTextView name_text = findViewById(R.id.name_text);
		setDataSafely(CAMPUS_NAME, name_text, name);

		CardView timezone = findViewById(R.id.timezone_row);

		AppCompatTextView timezone_text = findViewById(R.id.timezone_text);
		setDataSafely(TIMEZONE, timezone_text, timezone);

		LinearLayoutCompat description = findViewById(R.id.description_row);

		AppCompatTextView description_text = findViewById(R.id.description_text);
		setDataSafely(DESCRIPTION, description_text, description);

		// Built once here and reused by clickListener. setUpContent has to run before any link row
		// can be tapped, since the rows are made clickable further down.
		customTabsIntent = new CustomTabsIntent.Builder()
				.setToolbarColor(ContextCompat.getColor(this, R.color.colorAppThemePrimary))
				.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.colorAppThemeAccent))
				.setExitAnimations(this, android.R.anim.slide_in_left,
						android.R.anim.slide_out_right)
				.setStartAnimations(this, R.anim.slide_in_right, R.anim.slide_out_left)
				.addDefaultShareMenuItem()
				.setShowTitle(true)
				.enableUrlBarHiding()
				.build();

		LinearLayoutCompat link = findViewById(R.id.link_row);

		if (getIntent().hasExtra(LINKS)) {

			String link_url = getIntent().getStringExtra(LINKS);

			// An extra that is present but empty hides the row, just like an absent extra.
			if (!link_url.isEmpty()) {
				AppCompatTextView link_title = findViewById(R.id.link_title);
				addRowLinkable(link_url, link, link_title, ClipData.newPlainText("Visio", link_url));
			} else {
				link.setVisibility(View.GONE);
			}

		} else {
			link.setVisibility(View.GONE);
		}

		LinearLayoutCompat lms = findViewById(R.id.lms_row);

		if (getIntent().hasExtra(LMS)) {

			String lms_url = getIntent().getStringExtra(LMS);

			if (!lms_url.isEmpty()) {
				AppCompatTextView lms_title = findViewById(R.id.lms_title);
				addRowLinkable(lms_url, lms, lms_title, ClipData.newPlainText("Link", lms_url));
			} else {
				lms.setVisibility(View.GONE);
			}

		} else {
			lms.setVisibility(View.GONE);
		}

		ColorDrawable colorDrawable = new ColorDrawable(Tools.colorAttribute(getApplicationContext(), R.attr.colorPrimary));

		// For a real image the URL loads at once, with the campus drawable as placeholder.
		// campusId falls back to an empty string when no extra is given.
		if (!isPlaceholder) {

			String campusId = getIntent().hasExtra(CAMPUS_ID) ? getIntent().getStringExtra(CAMPUS_ID) : "";

			int placeholder = getApp().getCampusRes(campusId);

			new GlideUtils(this, getUrl())
					.loadTargetAndTransform(GlideUtils.TargetCallback.ofScrollingActivity(this, getCollapsingImageView(), isPlaceholder(), Integer.MIN_VALUE),
							new ColorFilterTransformation(Integer.MIN_VALUE),
							ContextCompat.getDrawable(getApplicationContext(), placeholder));

		} else {
			// In placeholder mode the header is first filled with the primary color. After 500 ms
			// the real URL loads over it, and the transition name is set again.
			final String url = getUrl();

			new GlideUtils(this, "")
					.loadTarget(GlideUtils.TargetCallback.ofScrollingActivity(this, collapsingImageView, isPlaceholder(), Integer.MIN_VALUE), colorDrawable);

			new Handler().postDelayed(() -> {
				new GlideUtils(this, url)
						.loadTarget(GlideUtils.TargetCallback.ofScrollingActivity(this, collapsingImageView,
								isPlaceholder(), Integer.MIN_VALUE), colorDrawable);

				ViewCompat.setTransitionName(getCollapsingImageView(), getString(R.string.animation_scrolling_activity_img));

			}, 500);
		}

		// The transition name is set synchronously in both branches, so the header image carries
		// it right after setup.
		ViewCompat.setTransitionName(getCollapsingImageView(), getString(R.string.animation_scrolling_activity_img));
	}

	private void addRowLinkable(final String link, LinearLayoutCompat rowLinkable, AppCompatTextView linkableView, ClipData clipLinkable) {
		rowLinkable.setVisibility(View.VISIBLE);

		SpannableString content = new SpannableString(linkableView.getText());
		// Underlines the whole current title text. The flags argument is 0.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

		linkableView.setText(content);

		rowLinkable.setOnClickListener(view -> clickListener(link));
		rowLinkable.setOnLongClickListener(view -> {

			Context context = view.getContext();

			copyToClip(context, clipLinkable);

			return true;
		});
	}

	/**
	 * Taps closer than CLICK_TIME_INTERVAL to the last accepted tap are dropped, so a quick double
	 * tap opens only one tab.
	 */
	private void clickListener(String link) {
		long now = System.currentTimeMillis();
		if (now - lastClickTime < CLICK_TIME_INTERVAL) {
			return;
		}
		lastClickTime = now;

		String url = String.valueOf(link);

		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}

		Intent customTabsIntentIntent = customTabsIntent.intent;
		// The flag is added to the intent held inside customTabsIntent, so it stays set for every
		// later launch.
		customTabsIntentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			customTabsIntent.launchUrl(PlanningDetailActivity.this, Uri.parse(url));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(PlanningDetailActivity.this, R.string.error_visio,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * The clip replaces the current primary clip. The toast is built first and shown only after
	 * the copy.
	 */
	private void copyToClip(Context context, ClipData clip) {
		Toast toast = Toast.makeText(context, R.string.copy_link, Toast.LENGTH_SHORT);

		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(clip);
		toast.show();
	}
}
