/*
 * Dialog asking the user to update the app. newInstance stores the target id and a dismissable
 * flag in the fragment arguments, which is where onCreateDialog reads them back. The update button
 * opens a market details page for that id. A dismissable dialog also gets a "later" button;
 * otherwise it cannot be cancelled.
 */
package com.melvonor.melvonor.versioning;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.melvonor.melvonor.DialogActivity;
import com.melvonor.melvonor.R;

public class VersionDialog extends DialogFragment {

    private static final String TAG = "VersionDialog";
    private static final String UPDATE_URL = "UPDATE_URL";
    private static final String CANCELABLE = "CANCELABLE";

    /**
     * The values go through arguments rather than fields so that they survive the fragment being
     * recreated.
     */
    public static VersionDialog newInstance(String url, boolean dismissable) {

        Bundle bundle = new Bundle();
        bundle.putString(UPDATE_URL, url);
        bundle.putBoolean(CANCELABLE, dismissable);

        VersionDialog versionDialog = new VersionDialog();
        versionDialog.setArguments(bundle);

        return versionDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        String url = getArguments().getString(UPDATE_URL);
        // When the flag is absent, the dialog is treated as dismissable.
        boolean versionning = getArguments().getBoolean(CANCELABLE, true);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_content)
                .setPositiveButton(R.string.button_update, (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + url));
                    // NEW_TASK lets the activity be started from whatever context getContext
                    // returns.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                });

        if (versionning) {
            builder.setNegativeButton(R.string.button_update_later, (dialog, which) -> dialog.dismiss());
        } else {
            // Both calls are needed because DialogFragment applies its own cancelable flag to the
            // dialog it shows.
            builder.setCancelable(false);
            setCancelable(false);
        }

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        // When the host is a DialogActivity, closing the dialog also finishes that activity.
        if (this.getActivity() instanceof DialogActivity) {
            this.getActivity().finish();
        }
        super.onDestroyView();
    }

}
