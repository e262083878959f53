/*
 * Binds a list of semesters to RecyclerView rows. Each row shows the semester's ects and name, and
 * holds a child view per subject with its name, ects, grade, optional comment and a tinted
 * background. A non-zero code switches on message mode: position 0 becomes an InternetViewHolder
 * row showing the message, every later position p shows semester p - 1, and the count grows by
 * one. Expanding and collapsing are handled by GradesViewHolder, which reads the subject list this
 * adapter stores as a tag on the row.
 */
package com.melvonor.melvonor.endpoint.grades.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.network.InternetViewHolder;

import java.util.List;

public class GradesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "GradesAdapter";
    private final List<Data> gradesEndpoint;

    /**
     * Zero means plain list mode, and any other value adds the leading message row.
     */
    private Integer code = 0;
    private String message;
    /**
     * Captured in onCreateViewHolder and used in onBindViewHolder, which relies on RecyclerView
     * creating a holder before it binds one.
     */
    private Context context;

    public GradesAdapter(List<Data> grades) {
        this.gradesEndpoint = grades;
    }

    public GradesAdapter(List<Data> grades, Integer code, String message) {
        this.gradesEndpoint = grades;
        this.code = code;
        this.message = message;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (code == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grades_item, parent, false);
            context = view.getContext();
            return new GradesViewHolder(view);
        } else {
            // getItemViewType returns the position itself, so viewType 0 here means position 0,
            // the message row.
            if (viewType == 0 ) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_internet_failure, parent, false);
                context = view.getContext();
                return new InternetViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grades_item, parent, false);
                context = view.getContext();
                return new GradesViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppCompatImageView bg;

        // In message mode, row 0 was built as an InternetViewHolder by onCreateViewHolder, so the
        // cast below matches it.
        if (position == 0 && code != 0) {
            ((InternetViewHolder) holder).getInternet().setText(message);
        } else {
            // Shifts past the message row. For example, with 3 semesters in message mode, position
            // 2 shows gradesEndpoint index 1.
            if (code != 0) {
                position -= 1;
            }

            GradesViewHolder gradesViewHolder = (GradesViewHolder) holder;
            String ects_semester_string = context.getResources().getString(R.string.ects);
            String ects_semester_label = gradesEndpoint.get(position).getEcts() + " " + ects_semester_string;
            gradesViewHolder.getEcts().setText(ects_semester_label);
            gradesViewHolder.getTitle().setText(gradesEndpoint.get(position).getGroup());

            //Content list read by the holder when the row is clicked
            gradesViewHolder.getLinearLayoutBottom().setTag(gradesEndpoint.get(position).getContent());

            //If empty grade list, hide button and list
            if (gradesEndpoint.get(position).getContent().isEmpty()) {
                gradesViewHolder.getIconList().setVisibility(View.GONE);
                gradesViewHolder.getListGrades().setVisibility(View.GONE);
            } else {
                // On API 24 and later, one state-based drawable is set, and switchIcon later flips
                // it through image state. Older versions get the collapsed drawable, and
                // switchIcon swaps whole drawables instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    gradesViewHolder.getIconList().setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_grades_expand_collapse, context.getTheme()));
                } else {
                    gradesViewHolder.getIconList().setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_vd_grades_expandcollapse_collapsed, context.getTheme()));
                }
                // Each position has its own view type, so a recycled holder is only rebound to the
                // same position. Comparing the child count skips re-adding subject rows the holder
                // already contains.
                if (gradesViewHolder.getListGrades().getChildCount() != gradesEndpoint.get(position).getContent().size()) {
                    for (int i = 0; i < gradesEndpoint.get(position).getContent().size(); i++) {
                        //Child layout instance and inflate row
                        final View detail_row = LayoutInflater.from(context).inflate(R.layout.row_detail_grades, gradesViewHolder.getListGrades(), false);
                        //Assign child grade name
                        ((AppCompatTextView) detail_row.findViewById(R.id.title_grade_item)).
                                setText((gradesEndpoint.get(position).getContent().get(i).getSubject()));

                        //Create String and use child semester ects
                        String ects_string = detail_row.getContext().getResources().getString(R.string.ects);
                        String ects_value = (gradesEndpoint.get(position).getContent().get(i).getEcts()) + " " + ects_string;
                        ((AppCompatTextView) detail_row.findViewById(R.id.subtitle_grade_item)).setText(ects_value);

                        //Finally assign child grade "value"
                        ((AppCompatTextView) detail_row.findViewById(R.id.grade_grade_item)).setText(gradesEndpoint.get(position).getContent().get(i).getGrade());

                        // Comments of zero or one character are not set, leaving the layout's own
                        // text in place.
                        if (gradesEndpoint.get(position).getContent().get(i).getComment().length() > 1) {

                            String comment = gradesEndpoint.get(position).getContent().get(i).getComment();
                            ((AppCompatTextView) detail_row.findViewById(R.id.comment_grade_item)).setText(comment);
                        }

                        //Paint background
                        bg = detail_row.findViewById(R.id.background_grade_item);
                        // Resolves the theme's colorPrimary on each pass of the loop and
                        // multiplies it over this subject's background image.
                        TypedValue typedValue = new TypedValue();
                        Resources.Theme theme = context.getTheme();
                        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true);
                        int colorPrimary = typedValue.data;
                        if (gradesEndpoint.get(position).getContent().get(i).getStatus().contains("Waiting")) {
                            bg.setColorFilter(colorPrimary, PorterDuff.Mode.MULTIPLY);
                        } else if (gradesEndpoint.get(position).getContent().get(i).getStatus().contains("Passed")) {
                            bg.setColorFilter(colorPrimary, PorterDuff.Mode.MULTIPLY);
                        } else if (gradesEndpoint.get(position).getContent().get(i).getStatus().contains("Questionnaire")) {
                            bg.setColorFilter(colorPrimary, PorterDuff.Mode.MULTIPLY);
                        } else {
                            bg.setColorFilter(colorPrimary, PorterDuff.Mode.MULTIPLY);
                        }

                        //Add the view at the end of the loop
                        gradesViewHolder.getListGrades().addView(detail_row);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (code == 0) {
            return gradesEndpoint.size();
        } else {
            // Adds one row for the message, so an empty list gives a count of 1: the message row
            // alone.
            return gradesEndpoint.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type. onCreateViewHolder uses this to tell row 0 from
        // the rest, and it keeps RecyclerView from reusing a holder at a different position.
        return position;
    }

}
