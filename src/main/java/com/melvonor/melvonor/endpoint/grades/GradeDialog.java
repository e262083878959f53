/*
 * Shows an alert dialog that summarises a grades change held in an ObjectGradeUpdate: newly added
 * years and modules in two grids, then added and updated grade entries as inflated rows.
 * newInstance stores the update in the fragment arguments, and onCreateDialog reads it back and
 * builds every view, hiding each section whose list is empty. When hosted by DialogActivity,
 * leaving through the toolbar arrow or the back key finishes that activity; in other hosts the
 * arrow only dismisses the dialog. setRetainInstance and onDestroyView work together so the
 * retained dialog survives view recreation.
 */
package com.melvonor.melvonor.endpoint.grades;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.melvonor.melvonor.DialogActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.grades.adapter.Content;
import com.melvonor.melvonor.endpoint.grades.worker.ObjectGradeUpdate;
import com.melvonor.melvonor.utils.AnimationUtils;
import com.melvonor.melvonor.utils.ExpandableHeightGridView;

import java.util.List;

public class GradeDialog extends DialogFragment {

    private final static String TAG = GradeDialog.class.getSimpleName();

    private static final String GRADES_OBJECT = "grades_object";

    /**
     * Adapter for the year and module grids. Each cell is a single-line text view that ends with
     * an ellipsis when the name is too long.
     */
    private class StringAdapter extends BaseAdapter {
        private final List<String> mItems;

        public StringAdapter(List<String> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the string hash, so two equal names share an id.
            return mItems.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new text view is built on every call, and convertView is ignored.
            AppCompatTextView view = new AppCompatTextView(getContext());
            view.setText(mItems.get(position));
            view.setMaxLines(1);
            view.setEllipsize(TextUtils.TruncateAt.END);
            return view;
        }
    }

    /**
     * Putting the update in the argument bundle lets the framework rebuild the fragment with the
     * same data after recreation. The object therefore has to be Serializable, together with
     * everything it holds.
     */
    public static GradeDialog newInstance(ObjectGradeUpdate objectGradeUpdate) {
        Bundle args = new Bundle();
        args.putSerializable(GRADES_OBJECT, objectGradeUpdate);
        GradeDialog gradeDialog = new GradeDialog();
        gradeDialog.setArguments(args);
        return gradeDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Retaining the instance keeps this fragment across configuration changes. onDestroyView
        // checks this flag to choose between clearing the dismiss message and finishing the host.
        setRetainInstance(true);

        Toolbar toolbar = (Toolbar) View.inflate(getContext(), R.layout.dialog_toolbar, null);
        Drawable drawable = ContextCompat.getDrawable(getContext(),R.drawable.ic_arrow_back_black_24dp);
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.colorAppThemePrimary));

        // The back arrow is tinted with the same primary theme color as the title text set above.
        drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAppThemePrimary), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);
        // Inside DialogActivity the arrow finishes the activity, so the dialog closes with it. In
        // any other host only the dialog is dismissed.
        toolbar.setNavigationOnClickListener(view -> {
            if (getActivity() instanceof DialogActivity) {
                getActivity().finish();
            } else {
                dismiss();
            }
        });

        toolbar.setTitle(getString(R.string.section_grades));

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.AppTheme)
                .setCustomTitle(toolbar)
                .setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
                    // Only the key-up of Back is handled, and only inside DialogActivity.
                    // Returning true consumes the event; returning false lets the dialog's default
                    // back handling cancel it.
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP
                            && getActivity() instanceof DialogActivity) {
                        getActivity().finish();
                        return true;
                    }
                    return false;
                });

        NestedScrollView nestedScrollView = (NestedScrollView) View.inflate(getContext(), R.layout.activity_grade_dialog, null);

        /* YEARS */

        AppCompatTextView yearTextView = nestedScrollView.findViewById(R.id.dialog_year_grade);
        ExpandableHeightGridView yearGridView = nestedScrollView.findViewById(R.id.dialog_year_grade_grid);

        // The grids are disabled so their cells do not react to touches.
        yearGridView.setExpanded(true);
        yearGridView.setEnabled(false);

        /* MODULES */

        AppCompatTextView moduleTextView = nestedScrollView.findViewById(R.id.dialog_module_grade);
        ExpandableHeightGridView moduleGridView = nestedScrollView.findViewById(R.id.dialog_module_grade_grid);

        moduleGridView.setExpanded(true);
        moduleGridView.setEnabled(false);

        /* ADDED */

        AppCompatTextView addedGradeTextView = nestedScrollView.findViewById(R.id.dialog_note_added_grade);
        LinearLayoutCompat contentAddedGradeLinearLayoutCompat = nestedScrollView.findViewById(R.id.list_grades_added);

        /* UPDATED */

        AppCompatTextView updatedGradeTextView = nestedScrollView.findViewById(R.id.title_dialog_grade_update);
        LinearLayoutCompat contentUpdateGradeLinearLayoutCompat = nestedScrollView.findViewById(R.id.list_grades_updated);

        /* BINDING */

        ObjectGradeUpdate objectGradeUpdate = (ObjectGradeUpdate) getArguments().getSerializable(GRADES_OBJECT);

        final List<String> yearAdded = objectGradeUpdate.yearAdded;

        // Each section uses its plural heading when it has more than one entry. Two years give
        // new_years_added, and one gives new_year_added. An empty list hides both the heading and
        // its grid.
        if (!yearAdded.isEmpty()) {
            yearTextView.setText(yearAdded.size() > 1 ? getString(R.string.new_years_added) : getString(R.string.new_year_added));
            yearGridView.setAdapter(new StringAdapter(yearAdded));
        } else {
            yearTextView.setVisibility(View.GONE);
            yearGridView.setVisibility(View.GONE);
        }

        final List<String> moduleAdded = objectGradeUpdate.moduleAdded;

        if (!moduleAdded.isEmpty()) {
            moduleTextView.setText(moduleAdded.size() > 1 ? getString(R.string.new_modules_added) : getString(R.string.new_module_added));
            moduleGridView.setAdapter(new StringAdapter(moduleAdded));
        } else {
            moduleTextView.setVisibility(View.GONE);
            moduleGridView.setVisibility(View.GONE);
        }

        final List<Content> contentAdded = objectGradeUpdate.contentAdded;

        if (!contentAdded.isEmpty()) {

            addedGradeTextView.setText(contentAdded.size() > 1 ?
                    getString(R.string.new_grades_added) : getString(R.string.new_grade_added));

            for (int i = 0; i < contentAdded.size(); i++) {

                // Passing the container with attachToRoot false gives the row the container's
                // layout parameters without attaching it. addView attaches it at the end of each
                // pass.
                View gradeAddedRow = LayoutInflater.from(getContext()).inflate(R.layout.row_detail_dialog_grades, contentAddedGradeLinearLayoutCompat, false);

                // groupContentAdded is read at the same index as contentAdded, so the two lists
                // must line up one to one, and the group list must be at least as long. A group
                // "G" and subject "S" give the title "G : S".
                String title = objectGradeUpdate.groupContentAdded.get(i) + " : " + contentAdded.get(i).getSubject();
                ((AppCompatTextView) gradeAddedRow.findViewById(R.id.title_grade_item)).setText(title);

                // The subtitle joins the ECTS value, a space and the localized ects label. A value
                // of 5 becomes "5 " followed by that label.
                String subtitle = contentAdded.get(i).getEcts() + " " + gradeAddedRow.getContext()
                        .getResources()
                        .getString(R.string.ects);
                ((AppCompatTextView) gradeAddedRow.findViewById(R.id.subtitle_grade_item)).setText(subtitle);
                ((AppCompatTextView) gradeAddedRow.findViewById(R.id.grade_grade_item)).setText(contentAdded.get(i).getGrade());

                // A comment is written only when it is longer than one character. Empty or
                // one-character comments leave the row layout's default text in place.
                if (contentAdded.get(i).getComment().length() > 1) {
                    String comment = contentAdded.get(i).getComment();
                    ((AppCompatTextView) gradeAddedRow.findViewById(R.id.comment_grade_item)).setText(comment);
                }

                AppCompatImageView background = gradeAddedRow.findViewById(R.id.background_grade_item);

                TypedValue typedValue = new TypedValue();
                // resolveAttribute with resolveRefs set to true follows references, so data holds
                // the final color value of colorPrimary for the current theme.
                getContext().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                int colorPrimary = typedValue.data;

                // Status text is matched by substring. Every branch applies the primary color with
                // a MULTIPLY filter, which tints the row's background image.
                if (contentAdded.get(i).getStatus().contains("Waiting")) {
                    background.setColorFilter(colorPrimary, PorterDuff.Mode.MULTIPLY);
                } else if (contentAdded.get(i).getStatus().contains("Passed")) {
                    background.setColorFilter(colorPrimary, PorterDuff.Mode.MULTIPLY);
                } else if (contentAdded.get(i).getStatus().contains("Questionnaire")) {
                    background.setColorFilter(colorPrimary, PorterDuff.Mode.MULTIPLY);
                } else {
                    background.setColorFilter(colorPrimary, PorterDuff.Mode.MULTIPLY);
                }

                // Rows are appended in list order, so the on-screen order follows contentAdded.
                contentAddedGradeLinearLayoutCompat.addView(gradeAddedRow);
            }

            if (!contentAdded.isEmpty()) {
                AnimationUtils.expand(contentAddedGradeLinearLayoutCompat);
            }

        } else {
            addedGradeTextView.setVisibility(View.GONE);
            contentAddedGradeLinearLayoutCompat.setVisibility(View.GONE);
        }

        final List<Content> contentUpdated = objectGradeUpdate.contentUpdated;

        if (!contentUpdated.isEmpty()) {

            updatedGradeTextView.setText(contentUpdated.size() > 1 ?
                    getString(R.string.grades_updated) : getString(R.string.grade_updated));

            for (int i = 0; i < contentUpdated.size(); i++) {
                View gradeUpdatedRow = LayoutInflater.from(getContext()).inflate(R.layout.row_detail_dialog_grades, contentUpdateGradeLinearLayoutCompat, false);

                // Updated rows use the same layout and the same parallel-list rule as added rows.
                // groupContentUpdated is paired with contentUpdated by index.
                String title = objectGradeUpdate.groupContentUpdated.get(i) + " : " + contentUpdated.get(i).getSubject();
                ((AppCompatTextView) gradeUpdatedRow.findViewById(R.id.title_grade_item)).setText(title);

                String subtitle = contentUpdated.get(i).getEcts() + " " + gradeUpdatedRow.getContext()
                        .getResources()
                        .getString(R.string.ects);
                ((AppCompatTextView) gradeUpdatedRow.findViewById(R.id.subtitle_grade_item)).setText(subtitle);

                ((AppCompatTextView) gradeUpdatedRow.findViewById(R.id.grade_grade_item)).setText(contentUpdated.get(i).getGrade());

                // As with added rows, comments of one character or less are not shown.
                if (contentUpdated.get(i).getComment().length() > 1) {
                    String comment = contentUpdated.get(i).getComment();
                    ((AppCompatTextView) gradeUpdatedRow.findViewById(R.id.comment_grade_item)).setText(comment);
                }

                AppCompatImageView background = gradeUpdatedRow.findViewById(R.id.background_grade_item);

                TypedValue typedValue = new TypedValue();
                getContext().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
                int colorPrimary = typedValue.data;

                if (contentUpdated.get(i).getStatus().contains("Waiting")) {
                    background.setColorFilter(colorPrimary, PorterDuff.Mode.MULTIPLY);
                } else if (contentUpdated.get(i).getStatus().contains("Passed")) {
                    background.setColorFilter(colorPrimary, PorterDuff.Mode.MULTIPLY);
                } else if (contentUpdated.get(i).getStatus().contains("Questionnaire")) {
                    background.setColorFilter(colorPrimary, PorterDuff.Mode.MULTIPLY);
                } else {
                    background.setColorFilter(colorPrimary, PorterDuff.Mode.MULTIPLY);
                }

                // Rows are appended in the order of contentUpdated.
                contentUpdateGradeLinearLayoutCompat.addView(gradeUpdatedRow);
            }


            if (!contentUpdated.isEmpty()) {
                AnimationUtils.expand(contentUpdateGradeLinearLayoutCompat);
            }

        } else {
            updatedGradeTextView.setVisibility(View.GONE);
            contentUpdateGradeLinearLayoutCompat.setVisibility(View.GONE);
        }

        // The scroll view holding all four sections becomes the dialog body below the toolbar
        // title.
        alert.setView(nestedScrollView);

        return alert.create();

    }

    /**
     * When the instance is retained and a dialog exists, the dismiss message is cleared. Tearing
     * the view down during a configuration change then does not deliver the dismiss callback that
     * would remove the retained fragment. Otherwise a DialogActivity host is finished along with
     * the view.
     */
    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        } else {
            if (getActivity() instanceof DialogActivity) {
                getActivity().finish();
            }
        }
        super.onDestroyView();
    }
}
