/*
 * Shows a dialog that lists the planning changes carried by a serialized ObjectPlanningUpdate, in
 * three sections: updated, added and deleted events. newInstance puts the update object into the
 * fragment arguments. onCreateDialog reads it back and then calls setData once per section.
 * setData fills each section with one inflated row per event, or hides the section when its list
 * is empty. When the host is a DialogActivity, the toolbar arrow and the back key finish that
 * activity; otherwise the arrow only dismisses the dialog.
 */
package com.melvonor.melvonor.endpoint.planning;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.melvonor.melvonor.DialogActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.planning.worker.ObjectPlanningUpdate;
import com.melvonor.melvonor.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"ConstantConditions", "unused"})
public class PlanningDialog extends DialogFragment {

    private static final String TAG = "PlanningDialog";

    // These keys pick which list setData renders; any other string falls into the default branch
    // and renders the updated list.
    private final static String RULE_ADDED = "rule_added";
    private final static String RULE_UPDATED = "rule_updated";
    private final static String RULE_DELETED = "rule_deleted";

    // Bundle key under which newInstance stores the update object and onCreateDialog reads it
    // back.
    private final static String PLANNING_OBJECT = "planning_object";

    // Assigned in onCreateDialog before the three setData calls, which read its lists, so that
    // order must be kept.
    private ObjectPlanningUpdate objectPlanningUpdate;

    @NonNull
    public static PlanningDialog newInstance(ObjectPlanningUpdate objectPlanningUpdate) {
        Bundle args = new Bundle();
        args.putSerializable(PLANNING_OBJECT, objectPlanningUpdate);
        PlanningDialog fragment = new PlanningDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // onDestroyView checks this flag to decide between keeping the dialog and finishing the
        // host DialogActivity.
        setRetainInstance(true);

        Toolbar toolbar = (Toolbar) View.inflate(getContext(), R.layout.dialog_toolbar, null);
        Drawable closeButton = ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_back_black_24dp);
        closeButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAppThemePrimary), PorterDuff.Mode.SRC_ATOP);
        toolbar.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.colorAppThemePrimary));
        toolbar.setNavigationIcon(closeButton);
        // Inside a DialogActivity the whole activity is closed; in any other host only this dialog
        // is dismissed.
        toolbar.setNavigationOnClickListener(v -> {
            if (getActivity() instanceof DialogActivity)
                getActivity().finish();
            else
                dismiss();
        });

        toolbar.setTitle(getString(R.string.section_planning));

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppTheme)
                .setCustomTitle(toolbar)
                .setOnKeyListener((dialog, keyCode, event) -> {
                    // Only the key release is handled, and only for a DialogActivity host;
                    // returning false in every other case lets the dialog's default back handling
                    // dismiss it.
                    if (keyCode == KeyEvent.KEYCODE_BACK &&
                            event.getAction() == KeyEvent.ACTION_UP) {
                        if (getActivity() instanceof DialogActivity) {
                            getActivity().finish();
                            return true;
                        }
                    }
                    return false;
                });
        NestedScrollView nestedScrollView = (NestedScrollView) View.inflate(getContext(), R.layout.activity_planning_dialog, null);
        // Must happen before the setData calls below, since each of them dereferences this field.
        objectPlanningUpdate = (ObjectPlanningUpdate) getArguments().getSerializable(PLANNING_OBJECT);

        //Event updated
        setData(RULE_UPDATED,
                (AppCompatTextView) nestedScrollView.findViewById(R.id.dialog_event_updated),
                (LinearLayoutCompat) nestedScrollView.findViewById(R.id.dialog_event_updated_linear_layout));
        //Event added
        setData(RULE_ADDED,
                (AppCompatTextView) nestedScrollView.findViewById(R.id.dialog_event_added),
                (LinearLayoutCompat) nestedScrollView.findViewById(R.id.dialog_event_added_linear_layout));
        //Event delete
        setData(RULE_DELETED,
                (AppCompatTextView) nestedScrollView.findViewById(R.id.dialog_event_deleted),
                (LinearLayoutCompat) nestedScrollView.findViewById(R.id.dialog_event_deleted_linear_layout));

        builder.setView(nestedScrollView);

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // onCreateDialog always turns on instance retention, so this branch runs whenever a dialog
        // exists. Clearing the dismiss message is the usual idiom that lets a retained dialog
        // survive a configuration change. The else branch closes a DialogActivity host once no
        // dialog remains.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        } else {
            if (getActivity() instanceof DialogActivity) {
                getActivity().finish();
            }
        }
        super.onDestroyView();
    }

    @SuppressLint("DefaultLocale")
    private void setData(String ruleName, AppCompatTextView eventRuleText, LinearLayoutCompat eventRuleLinearLayout) {
        String eventSentence;
        List<ObjectPlanningUpdate.ShortedEventByDate> shortedEventRuleByDateList;

        // Plural or singular is chosen by the number of day groups, not by the number of events.
        // One day holding three events still gets the singular string, while two days with one
        // event each get the plural.
        switch (ruleName){
            case RULE_ADDED:
                shortedEventRuleByDateList = objectPlanningUpdate.shortedEventAddByDateList;
                eventSentence = getString(shortedEventRuleByDateList.size() >= 2 ? R.string.events_added : R.string.event_added);
                break;
            case RULE_DELETED:
                shortedEventRuleByDateList = objectPlanningUpdate.shortedEventDeletedByDateList;
                eventSentence = getString(shortedEventRuleByDateList.size() >= 2 ? R.string.events_delete : R.string.event_delete);
                break;
            case RULE_UPDATED:
            default:
                shortedEventRuleByDateList = objectPlanningUpdate.shortedEventUpdateByDateList;
                eventSentence = getString(shortedEventRuleByDateList.size() >= 2 ? R.string.events_update : R.string.event_update);
                break;
        }

        //If there is at least one event
        if (!shortedEventRuleByDateList.isEmpty()) {
            eventRuleText.setText(eventSentence);
            // The outer loop walks the day groups and the inner loop walks the events of one day,
            // so rows come out grouped by day in list order.
            for (int i = 0; i < shortedEventRuleByDateList.size(); i++) {
                //Convert day of year (Int) to calendar
                Calendar calendar = Calendar.getInstance();

                // Only DAY_OF_YEAR is changed, so the year and the time of day stay at the current
                // moment. For example, dayOfYear 32 formats as 1 February of the current year.
                calendar.set(Calendar.DAY_OF_YEAR, shortedEventRuleByDateList.get(i).dayOfYear);
                SimpleDateFormat sdfDate = new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.getDefault());
                SimpleDateFormat sdfHours = new SimpleDateFormat("HH:mm", Locale.getDefault());
                String date = Tools.toTitleCase(sdfDate.format(calendar.getTime()));

                //Create a row layout for each event of the day and fill it with its info
                for (int j = 0; j < shortedEventRuleByDateList.get(i).summary.size() &&
                        j < shortedEventRuleByDateList.get(i).time.size(); j++) {

                    // The inner loop stops at the shorter of summary and time. timeEnd and
                    // locations are read with the same index, so each of them must hold at least
                    // that many entries.
                    final LayoutInflater inflater = LayoutInflater.from(getContext());
                    // Inflating with attachToRoot false gives the row the parent's layout params
                    // without attaching it; addView below attaches it.
                    final View eventLayout = inflater.inflate(R.layout.row_planning_dialog, eventRuleLinearLayout, false);

                    final AppCompatTextView title = eventLayout.findViewById(R.id.title_event);
                    final AppCompatTextView startTimeTable = eventLayout.findViewById(R.id.start_text);
                    final AppCompatTextView endTimeTable = eventLayout.findViewById(R.id.end_text);
                    final LinearLayoutCompat loc = eventLayout.findViewById(R.id.location_row);
                    final AppCompatTextView location = eventLayout.findViewById(R.id.location_text);

                    title.setText(shortedEventRuleByDateList.get(i).summary.get(j));

                    String start = date + " " + getString(R.string.at) + " " + sdfHours.format(shortedEventRuleByDateList.get(i).time.get(j));
                    String end = date + " " + getString(R.string.at) + " " + sdfHours.format(shortedEventRuleByDateList.get(i).timeEnd.get(j));

                    startTimeTable.setText(start);
                    endTimeTable.setText(end);
                    //Check if there is a location
                    if (!shortedEventRuleByDateList.get(i).locations.get(j).isEmpty()) {
                        location.setText(shortedEventRuleByDateList.get(i).locations.get(j));
                    } else {
                        loc.setVisibility(View.GONE);
                    }
                    // Add the object to layout
                    eventRuleLinearLayout.addView(eventLayout);
                }
            }
            //If there is none, hide layout
        } else {
            // With no events, both the heading and its container are hidden, so the section takes
            // no space.
            eventRuleText.setVisibility(View.GONE);
            eventRuleLinearLayout.setVisibility(View.GONE);
        }
    }
}
