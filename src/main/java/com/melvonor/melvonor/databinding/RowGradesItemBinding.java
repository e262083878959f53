/*
 * Inflates the row_grades_item layout, or binds a view tree that already exists, and exposes its
 * CardView root and eleven children as final fields: five AppCompatTextViews, three
 * AppCompatImageViews and three LinearLayoutCompat containers. Both inflate overloads finish in
 * bind, which alone calls the private constructor, so no instance exists with a missing field.
 * bind looks the children up in a fixed order and throws a NullPointerException naming the first
 * id it cannot find. A root that is not a CardView fails the cast instead.
 */
package com.melvonor.melvonor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvonor.melvonor.R;

public final class RowGradesItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatTextView gradesSemesterCode;

    @NonNull
    public final AppCompatTextView gradesSemesterEcts;

    @NonNull
    public final AppCompatTextView gradesSemesterGroup;

    @NonNull
    public final AppCompatTextView gradesSemesterStatus;

    @NonNull
    public final AppCompatTextView gradesSemesterTitle;

    @NonNull
    public final AppCompatImageView iconList;

    /**
     * This and the next two fields are LinearLayoutCompat containers rather than leaf widgets. The
     * binding only holds the reference and does nothing with their children.
     */
    @NonNull
    public final LinearLayoutCompat linearLayoutCompatBottom;

    @NonNull
    public final LinearLayoutCompat linearLayoutCompatTop;

    @NonNull
    public final LinearLayoutCompat listGrades;

    @NonNull
    public final AppCompatImageView register;

    @NonNull
    public final AppCompatImageView roadblock;

    private RowGradesItemBinding(@NonNull CardView rootView,
            @NonNull AppCompatTextView gradesSemesterCode,
            @NonNull AppCompatTextView gradesSemesterEcts,
            @NonNull AppCompatTextView gradesSemesterGroup,
            @NonNull AppCompatTextView gradesSemesterStatus,
            @NonNull AppCompatTextView gradesSemesterTitle,
            @NonNull AppCompatImageView iconList,
            @NonNull LinearLayoutCompat linearLayoutCompatBottom,
            @NonNull LinearLayoutCompat linearLayoutCompatTop,
            @NonNull LinearLayoutCompat listGrades, @NonNull AppCompatImageView register,
            @NonNull AppCompatImageView roadblock) {
        this.rootView = rootView;
        this.gradesSemesterCode = gradesSemesterCode;
        this.gradesSemesterEcts = gradesSemesterEcts;
        this.gradesSemesterGroup = gradesSemesterGroup;
        this.gradesSemesterStatus = gradesSemesterStatus;
        this.gradesSemesterTitle = gradesSemesterTitle;
        this.iconList = iconList;
        this.linearLayoutCompatBottom = linearLayoutCompatBottom;
        this.linearLayoutCompatTop = linearLayoutCompatTop;
        this.listGrades = listGrades;
        this.register = register;
        this.roadblock = roadblock;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowGradesItemBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent, so the root's XML layout parameters are
        // not resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowGradesItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the row's own root instead of the parent.
        // The parent argument still shapes the root's layout parameters, and attaching is a
        // separate addView.
        View root = inflater.inflate(R.layout.row_grades_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs in both cases, so an attached root is also checked for all eleven children.
        return bind(root);
    }

    @NonNull
    public static RowGradesItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be named in the exception.
        int id;
        // Each failed check breaks to the shared throw, with id still holding the id just tried.
        // For example, if the five text views and icon_list resolve but linearLayoutCompatBottom
        // does not, id equals R.id.linearLayoutCompatBottom at exit and the four later ids are
        // never looked up.
        missingId: {
            id = R.id.grades_semester_code;
            AppCompatTextView gradesSemesterCode = ViewBindings.findChildViewById(rootView, id);
            if (gradesSemesterCode == null) {
                break missingId;
            }

            id = R.id.grades_semester_ects;
            AppCompatTextView gradesSemesterEcts = ViewBindings.findChildViewById(rootView, id);
            if (gradesSemesterEcts == null) {
                break missingId;
            }

            id = R.id.grades_semester_group;
            AppCompatTextView gradesSemesterGroup = ViewBindings.findChildViewById(rootView, id);
            if (gradesSemesterGroup == null) {
                break missingId;
            }

            id = R.id.grades_semester_status;
            AppCompatTextView gradesSemesterStatus = ViewBindings.findChildViewById(rootView, id);
            if (gradesSemesterStatus == null) {
                break missingId;
            }

            id = R.id.grades_semester_title;
            AppCompatTextView gradesSemesterTitle = ViewBindings.findChildViewById(rootView, id);
            if (gradesSemesterTitle == null) {
                break missingId;
            }

            id = R.id.icon_list;
            AppCompatImageView iconList = ViewBindings.findChildViewById(rootView, id);
            if (iconList == null) {
                break missingId;
            }

            // A null here also breaks out; the ids from this one onward use camelCase names, and
            // the field names follow them as written.
            id = R.id.linearLayoutCompatBottom;
            LinearLayoutCompat linearLayoutCompatBottom = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutCompatBottom == null) {
                break missingId;
            }

            id = R.id.linearLayoutCompatTop;
            LinearLayoutCompat linearLayoutCompatTop = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutCompatTop == null) {
                break missingId;
            }

            id = R.id.list_grades;
            LinearLayoutCompat listGrades = ViewBindings.findChildViewById(rootView, id);
            if (listGrades == null) {
                break missingId;
            }

            id = R.id.register;
            AppCompatImageView register = ViewBindings.findChildViewById(rootView, id);
            if (register == null) {
                break missingId;
            }

            id = R.id.roadblock;
            AppCompatImageView roadblock = ViewBindings.findChildViewById(rootView, id);
            if (roadblock == null) {
                break missingId;
            }

            // Reached only when every lookup returned non-null. The root must be a CardView or the
            // cast throws ClassCastException.
            return new RowGradesItemBinding((CardView) rootView, gradesSemesterCode,
                    gradesSemesterEcts, gradesSemesterGroup, gradesSemesterStatus,
                    gradesSemesterTitle, iconList, linearLayoutCompatBottom, linearLayoutCompatTop,
                    listGrades, register, roadblock);
        }
        // Converts the recorded id to its package:type/entry name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
