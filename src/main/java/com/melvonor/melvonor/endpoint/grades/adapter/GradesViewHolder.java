/*
 * Holds the views of one semester row and opens or shuts its subject list when either the top or
 * the bottom layout is clicked. The click reads the subject list that GradesAdapter stored as the
 * bottom layout's tag and animates the list through AnimationUtils. The open state is kept in the
 * expanded field for the life of the holder. switchIcon keeps the arrow icon in step with that
 * state, taking the value from before the toggle.
 */
package com.melvonor.melvonor.endpoint.grades.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.melvonor.melvonor.R;
import com.melvonor.melvonor.utils.AnimationUtils;

import java.util.List;

public class GradesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private static final String TAG = "GradesViewHolder";

    /**
     * Kept per holder, not per semester. The adapter gives each position its own view type, so a
     * holder is only reused at its own position.
     */
    protected boolean expanded = false;
    private final LinearLayoutCompat listGrades;
    private final AppCompatTextView title;
    private final AppCompatTextView group;
    private final AppCompatImageView register;
    private final AppCompatImageView roadblock;
    private final AppCompatTextView status;
    private final AppCompatTextView ects;
    private final AppCompatTextView code;
    private final AppCompatImageView iconList;
    private final LinearLayoutCompat linearLayoutBottom;
    private final LinearLayoutCompat linearLayoutTop;

    GradesViewHolder(View itemView) {
        super(itemView);

        //Pointers to grade layout children
        title = itemView.findViewById(R.id.grades_semester_title);
        group = itemView.findViewById(R.id.grades_semester_group);
        register = itemView.findViewById(R.id.register);
        roadblock = itemView.findViewById(R.id.roadblock);
        status = itemView.findViewById(R.id.grades_semester_status);
        ects = itemView.findViewById(R.id.grades_semester_ects);
        code = itemView.findViewById(R.id.grades_semester_code);
        listGrades = itemView.findViewById(R.id.list_grades);
        linearLayoutBottom = itemView.findViewById(R.id.linearLayoutCompatBottom);
        linearLayoutTop = itemView.findViewById(R.id.linearLayoutCompatTop);
        iconList = itemView.findViewById(R.id.icon_list);

        //Assign listeners to linearLayouts
        linearLayoutTop.setOnClickListener(this);
        // Both layouts share this one listener, so a click on either half toggles the same list.
        linearLayoutBottom.setOnClickListener(this);
    }

    /**
     * Takes the state from before the click: true shows the collapsed look and false the expanded
     * one. On API 24 and later it sets the checked image state on the state-based drawable;
     * earlier versions swap in a separate vector drawable.
     */
    public static void switchIcon(Context context, AppCompatImageView img, boolean expanded) {
        // Any NullPointerException inside is swallowed, so the click still toggles the list even
        // if the icon cannot be updated.
        try {
            if (expanded) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    img.setImageState(new int[]{-android.R.attr.state_checked}, true);
                } else {
                    img.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_vd_grades_expandcollapse_collapsed, context.getTheme()));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    img.setImageState(new int[]{android.R.attr.state_checked }, true);
                } else {
                    img.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_vd_grades_expandcollapse_expanded, context.getTheme()));
                }
            }
        } catch (NullPointerException ignored) {
            //Not fatal exception, ignored
        }
    }

    public LinearLayoutCompat getListGrades() {
        return listGrades;
    }

    public AppCompatTextView getTitle() {
        return title;
    }

    public AppCompatTextView getGroup() {
        return group;
    }

    public LinearLayoutCompat getLinearLayoutBottom() {
        return linearLayoutBottom;
    }

    public LinearLayoutCompat getLinearLayoutTop() {
        return linearLayoutTop;
    }

    public AppCompatTextView getStatus() {
        return status;
    }

    public AppCompatTextView getEcts() {
        return ects;
    }

    public AppCompatTextView getCode() {
        return code;
    }

    public AppCompatImageView getIconList() {
        return iconList;
    }

    @Override
    public void onClick(View v) {
        // GradesAdapter sets this tag on each bind from getContent, which never returns null.
        final List<Content> contents = (List<Content>) linearLayoutBottom.getTag();

        // The icon changes when collapsing, or when expanding a semester that has subjects. At
        // this point, expanded still holds the value from before the click.
        if (expanded || !contents.isEmpty()) {
            switchIcon(v.getContext(), iconList, expanded);
        }

        if (!expanded) {
            // A semester with no subjects never expands, and its icon stays as it was.
            if (!contents.isEmpty()) {
                AnimationUtils.expand(listGrades);
                expanded = true;
            }
        } else {
            AnimationUtils.collapse(listGrades);
            expanded = false;
        }
    }

}
