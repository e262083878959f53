/*
 * Shows one received push message as a dialog and handles the user's answer to it. onCreateDialog
 * builds one of three layouts from the message type: a single-choice list, a text question limited
 * to 191 characters, or plain linkified content. Opening the dialog cancels the message's
 * notification; if the message is unread, it is recorded locally and a read receipt is posted. A
 * sent answer is first recorded through FcmWrapper.cacheList and then posted; if the post fails or
 * gets a non-2xx status, the request body is saved in the "messaging" preferences by
 * FcmSharedTools. A message that already has a response is shown read-only, and onResume locks its
 * choice list.
 */
package com.melvonor.melvonor.endpoint.fcm;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.melvonor.melvonor.DialogActivity;
import com.melvonor.melvonor.R;
import com.melvonor.melvonor.endpoint.fcm.model.FcmObject;
import com.melvonor.melvonor.endpoint.fcm.utils.FcmSharedTools;
import com.melvonor.melvonor.login.utils.LoginTools;
import com.melvonor.melvonor.utils.Tools;
import com.melvonor.melvonor.utils.notification.NotificationHelper;
import com.melvonor.melvonor.utils.wrapper.FcmWrapper;
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FcmDialog extends DialogFragment {

    /**
     * Argument keys written by newInstance and read back at the start of onCreateDialog.
     */
    public static final String IS_FROM_DASHBOARD = "from_dashboard";
    public static final String FCM_OBJECT = "fcm_object";

    private static final String TAG = "FcmDialog";
    /**
     * Flag that onCreateDialog puts into this fragment's own arguments when a multiple-choice
     * message already has a response; onResume only checks whether it is present.
     */
    private static final String LOCK_ITEMS = "lock_items";
    /**
     * Preference key under which an answer body is saved when posting it fails.
     */
    private static final String RESPONSE = "response";

    private transient AlertDialog alertDialog;
    private transient FcmObject fcmObject;
    private transient SharedPreferences messaging;
    private transient boolean isFromDashboard;
    /**
     * Index of the checked choice item; -1 means nothing is picked yet, and the send button then
     * does nothing.
     */
    private transient int selectedChoice = -1;

    public static FcmDialog newInstance(FcmObject fcmObject, boolean isFromDashboard) {
        Bundle args = new Bundle();
        // FcmObject is stored with putSerializable, so it must be Serializable.
        args.putSerializable(FCM_OBJECT, fcmObject);
        args.putBoolean(IS_FROM_DASHBOARD, isFromDashboard);
        FcmDialog fragment = new FcmDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fields are filled from the arguments each time the dialog is built, so every later
        // method depends on onCreateDialog running first.
        fcmObject = (FcmObject) getArguments().getSerializable(FCM_OBJECT);
        isFromDashboard = getArguments().getBoolean(IS_FROM_DASHBOARD);
        messaging = getContext().getSharedPreferences("messaging", Context.MODE_PRIVATE);

        AppCompatTextView title = (AppCompatTextView) View.inflate(getContext(), R.layout.dialog_title, null);
        // Every branch reads element 0 of the payload, so the payload must not be empty.
        title.setText(fcmObject.getPayload().get(0).getTitle());

        new NotificationHelper(getContext()).cancelNotification(fcmObject.getId());

        FcmWrapper fcmWrapper = new FcmWrapper();

        if (!fcmObject.getRead()) {
            fcmWrapper.cacheList(getContext(), fcmObject, isFromDashboard, true, null);
            // With id 42 the base becomes "<fcm url>/receipt/42/", and the relative "read" path of
            // postRead then resolves to "<fcm url>/receipt/42/read".
            postReadApi(fcmWrapper.getFcmUrl(getContext()) + "/receipt/" + fcmObject.getId() + "/");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setCustomTitle(title);

        if ("multiplechoice".equals(fcmObject.getType())) {
            CharSequence[] items = new CharSequence[fcmObject.getPayload().get(0).getChoices().size()];

            // -1 leaves every radio button unchecked.
            int selectedItem = -1;

            for (int i=0; i< fcmObject.getPayload().get(0).getChoices().size(); i++) {
                items[i] = fcmObject.getPayload().get(0).getChoices().get(i).getText();

                // A stored response holds the chosen index as a string; for example, a response of
                // "2" pre-checks the third item.
                if (!fcmObject.getResponse().isEmpty()) {
                    if (fcmObject.getResponse().equals(String.valueOf(i))) {
                        selectedItem = i;
                    }

                    getArguments().putBoolean(LOCK_ITEMS, true);
                }
            }

            // Clicking an item only records its index; nothing is sent until the send button is
            // pressed.
            builder.setSingleChoiceItems(items, selectedItem, (dialog, which) -> selectedChoice = which);

            if (!fcmObject.getResponse().isEmpty()) {
                builder.setNeutralButton(android.R.string.ok, null);
            } else {
                builder.setPositiveButton(R.string.send, (dialog, which) -> {
                    // The index is cached as the local response, but the server receives that
                    // choice's ChoiceId. For example, picking item 1 caches "1" and posts the
                    // ChoiceId of choices.get(1).
                    if (selectedChoice != -1 && !fcmObject.getAnswered()) {
                        fcmWrapper.cacheList(getContext(), fcmObject, isFromDashboard, false, String.valueOf(selectedChoice));
                        postApi(fcmWrapper.getFcmUrl(getContext()) + "/response/" + fcmObject.getId() + "/", fcmObject.getPayload().get(0).getChoices().get(selectedChoice).getChoiceId());
                    }
                }).setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
            }
        } else if ("openquestion".equals(fcmObject.getType())) {
            NestedScrollView view = (NestedScrollView) View.inflate(getContext(), R.layout.dialog_edittext, null);
            AppCompatTextView content = view.findViewById(R.id.dialog_content);

            AppCompatTextView counter = view.findViewById(R.id.textinput_counter);

            content.setText(fcmObject.getPayload().get(0).getContent());
            TextInputEditText editText = view.findViewById(R.id.dialog_edit);

            // The counter starts at zero and is updated on every text change.
            counter.setText(getString(R.string.fcm_count, 0));

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    counter.setText(getString(R.string.fcm_count, s.length()));

                    // Up to 191 characters is accepted; the 192nd turns the counter red and
                    // disables send until the text is shortened.
                    if (s.length() > 191) {
                        counter.setTextColor(Color.RED);
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    } else {
                        counter.setTextColor(Color.BLACK);
                        // The alertDialog field stays null until create() returns, and AlertDialog
                        // has no buttons until it is shown, so both are checked before the button
                        // is enabled.
                        if (alertDialog != null && alertDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) { }
            });

            builder.setView(view);

            if (!fcmObject.getResponse().isEmpty()) {
                editText.setText(fcmObject.getResponse());
                // A disabled field would normally grey out its text; copying the content colour
                // keeps the stored answer readable.
                editText.setTextColor(content.getCurrentTextColor());
                editText.setClickable(false);
                editText.setEnabled(false);
                builder.setNeutralButton(android.R.string.ok, null);
            } else {
                builder.setPositiveButton(R.string.send, (dialog, which) -> {
                    // The text is trimmed first, so whitespace-only input counts as empty and only
                    // shows the toast. Non-empty text on an already answered message sends
                    // nothing.
                    if (!"".equals(editText.getText().toString().trim()) && !fcmObject.getAnswered()) {
                        fcmWrapper.cacheList(getContext(), fcmObject, isFromDashboard, false, editText.getText().toString().trim());
                        postApi(fcmWrapper.getFcmUrl(getContext()) + "/response/" + fcmObject.getId() + "/", editText.getText().toString().trim());
                    } else if ("".equals(editText.getText().toString().trim())) {
                        Toast.makeText(getContext(),getContext().getString(R.string.empty), Toast.LENGTH_SHORT).show();
                    }
                }).setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
            }

        } else {
            AppCompatTextView content = (AppCompatTextView) View.inflate(getContext(), R.layout.dialog_content, null);
            content.setText(fcmObject.getPayload().get(0).getContent());

            // The HTML content is linkified, and LinkMovementMethod makes those links respond to
            // taps.
            content.setText(Tools.linkifyHtml(fcmObject.getPayload().get(0).getContent(), Linkify.ALL));
            content.setMovementMethod(LinkMovementMethod.getInstance());
            builder.setView(content)
                    .setNeutralButton(android.R.string.ok, (dialog, which) -> fcmWrapper.cacheList(getContext(), fcmObject, isFromDashboard, false, null));
        }

        // The dialog is kept in a field so the text watcher and onResume can reach its buttons and
        // list.
        alertDialog = builder.create();

        return alertDialog;
    }

    @Override
    public void onDestroyView() {
        // A "simple" message is recorded again on every dismissal, including one made without
        // pressing OK.
        if ("simple".equals(fcmObject.getType())) {
            FcmWrapper fcmWrapper = new FcmWrapper();
            fcmWrapper.cacheList(getContext(), fcmObject, isFromDashboard, false, null);
        }
        new PublicActivityWrapper().refreshLayoutReceived(getContext().getApplicationContext());
        // When the host is a DialogActivity, it is finished along with the dialog.
        if (getActivity() instanceof DialogActivity) {
            getActivity().finish();
        }
        super.onDestroyView();
    }

    /**
     * Builds a new Retrofit instance whose base URL is the full response endpoint; postResponse
     * posts to "./", which is that same URL. The body is {"ResponseText": text}. The success toast
     * is created here and shown only on a 2xx reply.
     */
    private void postApi(String url, String response) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(Tools.getClient(getContext()))
                .build();

        PostInterface service = retrofit.create(PostInterface.class);

        JsonObject object = new JsonObject();
        object.addProperty("ResponseText", response);

        Call<ResponseBody> responseBodyCall = service.postResponse(LoginTools.getIdToken(getContext()), object);

        Toast toast = Toast.makeText(getContext(), getContext().getString(R.string.send_return_success), Toast.LENGTH_SHORT);

        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    // A non-2xx reply is treated like a network failure: the body is saved under
                    // the message id.
                    FcmSharedTools.saveData(messaging, RESPONSE, fcmObject.getId(), object);
                } else {
                    toast.show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                FcmSharedTools.saveData(messaging, RESPONSE, fcmObject.getId(), object);
            }
        });
    }

    /**
     * Same as the text variant, but sends {"ResponseID": ChoiceID of the chosen item}.
     */
    private void postApi(String url, Integer response) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(Tools.getClient(getContext()))
                .build();

        PostInterface service = retrofit.create(PostInterface.class);

        JsonObject object = new JsonObject();
        // The ChoiceId is added as a JSON number, not a string.
        object.addProperty("ResponseID", response);

        Call<ResponseBody> responseBodyCall = service.postResponse(LoginTools.getIdToken(getContext()), object);

        Toast toast = Toast.makeText(getContext(), getContext().getString(R.string.send_return_success), Toast.LENGTH_SHORT);

        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    FcmSharedTools.saveData(messaging, RESPONSE, fcmObject.getId(), object);
                } else {
                    toast.show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                FcmSharedTools.saveData(messaging, RESPONSE, fcmObject.getId(), object);
            }
        });
    }

    /**
     * Posts an empty-bodied read receipt with only the id-token header. Any failure or non-2xx
     * reply saves a "read" marker with null data for this message id.
     */
    private void postReadApi(String url) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        PostInterface service = retrofit.create(PostInterface.class);

        Call<ResponseBody> responseBodyCall = service.postRead(LoginTools.getIdToken(getContext()));

        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    FcmSharedTools.saveData(messaging, "read", fcmObject.getId(), null);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                FcmSharedTools.saveData(messaging, "read", fcmObject.getId(), null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is only ever set to true, so its presence alone decides. The list view exists
        // here because DialogFragment shows the dialog before onResume runs.
        if (getArguments().get(LOCK_ITEMS) != null) {
            alertDialog.getListView().setEnabled(false);
            alertDialog.getListView().setClickable(false);
        }
    }

}
