/*
 * Builds the feedback form screen and posts what the user entered, as a flat map of strings, to
 * the feedback endpoint. A caller sets response and rulesMatched on a new instance before showing
 * it. onCreate sets the toolbar fields, and onCreateView inflates the layout and wires the submit
 * and cancel handlers. Submit reads the text box and checkbox at click time, adds device details,
 * and calls ToolBar's hideKeyboardAndPop whether the request succeeds or fails. Cancel calls the
 * same method without sending anything.
 */
package com.obreria.android;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.ObreriaRestClient;
import com.obreria.android.rest.models.FeedbackRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class FeedbackFragment extends BaseFragment
{
	/**
	 * The answer chosen on the prompt, sent as the response field; it stays "empty" if the caller
	 * never assigns it.
	 */
	public String response = "empty";

    /**
     * Only the names of these rules are sent, so an empty list sends an empty rule string.
     */
    public List<FeedbackRule> rulesMatched = new ArrayList<>();

	@Override
	public void onCreate(
			final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Toolbar settings for this screen: a back icon with its content description, the title,
		// and a hidden menu.
		leftIcon = R.drawable.ic_back;
		leftIconDescription = "Back";
		title = "Feedback";
		hideMenu = true;
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.fragment_feedback_form, container, false);

		final EditText editText = (EditText) root.findViewById(R.id.editTextFeedback);
		final CheckBox checkBoxContact = (CheckBox) root.findViewById(R.id.checkBoxContact);

		Button submitButton = (Button) root.findViewById(R.id.submitButton);

		submitButton.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(
							final View v)
					{
                        // Names are gathered at click time, so a list replaced after the view was
                        // built is still what gets sent; rules named A and B give rule "A, B".
                        List<String> ruleNames = new ArrayList<>();

                        for (FeedbackRule rule : rulesMatched)
                        {
                            ruleNames.add(rule.getName());
                        }

                        HashMap<String, String> payload = new HashMap<>();
                        payload.put("response", response);
                        // Concatenating with an empty string turns the Editable into a plain
                        // String.
                        payload.put("comments", "" + editText.getText());
                        // The server receives the checkbox state as "1" or "0", not true or false.
                        payload.put("can_contact", checkBoxContact.isChecked() ? "1" : "0");
                        payload.put("app_version", "7.9.6");
                        payload.put("os", "Android " + android.os.Build.VERSION.RELEASE);
                        payload.put("model", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
                        // This form has no rating input, so rating is always sent blank.
                        payload.put("rating", "");
                        payload.put("rule", TextUtils.join(", ", ruleNames));

                        // The request runs asynchronously, and both outcomes call the same exit,
                        // so the form closes even when sending fails; only a failure is logged.
                        ObreriaRestClient.getService().postFeedback(payload).enqueue(new Callback<ResponseBody>()
                        {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                            {
                                ToolBar.getInstance().hideKeyboardAndPop();
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t)
                            {
                                ToolBar.getInstance().hideKeyboardAndPop();
                                Timber.e(t);
                            }
                        });
					}
				});

		TextView textViewCancel = (TextView) root.findViewById(R.id.textViewCancel);
		// OR-ing in the underline flag keeps any paint flags already set on the text.
		textViewCancel.setPaintFlags(textViewCancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		textViewCancel.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(
							final View v)
					{
						ToolBar.getInstance().hideKeyboardAndPop();
					}
				});

		return root;
	}
}
