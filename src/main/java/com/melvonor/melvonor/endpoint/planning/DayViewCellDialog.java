/*
 * Shows one day-view event in an alert dialog built from a custom title-and-content layout.
 * newInstance stores the event as a Serializable argument, and onCreateDialog reads it back from
 * there. This keeps the event available when the fragment is re-created.
 */
package com.melvonor.melvonor.endpoint.planning;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.melvonor.melvonor.R;
import com.melvonor.gouvinb.dayview.DayViewEvent;

public class DayViewCellDialog extends DialogFragment {

	public static final String DAYVIEW_EVENT = "dayview_event";

	/**
	 * Use this factory rather than the constructor, because onCreateDialog reads the event only
	 * from the arguments bundle.
	 */
	public static DayViewCellDialog newInstance(DayViewEvent event) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(DAYVIEW_EVENT, event);
		DayViewCellDialog dayViewCellDialog = new DayViewCellDialog();
		dayViewCellDialog.setArguments(bundle);
		return dayViewCellDialog;
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		DayViewEvent dayViewEvent = (DayViewEvent) getArguments().getSerializable(DAYVIEW_EVENT);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		View view = View.inflate(getActivity(), R.layout.planning_dialog_title, null);

		AppCompatTextView title = view.findViewById(R.id.title_dialog_planning);
		AppCompatTextView content = view.findViewById(R.id.content_dialog_planning);

		String titleString;
		String contentString;

		// A null event, such as one from an absent argument, falls back to the app name and a
		// no-information message instead of empty text.
		if (dayViewEvent != null) {
			titleString = dayViewEvent.getTitle();
			contentString = dayViewEvent.getContent();
		}
		else {
			titleString = getContext().getResources().getString(R.string.app_name);
			contentString = getContext().getResources().getString(R.string.no_event_information);
		}

		title.setText(titleString);
		content.setText(contentString);

		builder.setView(view);

		return builder.create();
	}
}
