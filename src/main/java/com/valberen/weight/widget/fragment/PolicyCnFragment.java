/*
 * Renders either the privacy policy or the user agreement from string resources, as HTML-formatted
 * text in one TextView. The choice is made once, in onCreateView, from policyType, which defaults
 * to "privacy".
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.weight.R;

public class PolicyCnFragment extends Fragment {
	private String policyType = "privacy";

	@BindView(R.id.text)
	TextView content;

	public PolicyCnFragment() {
	}

	/**
	 * The type is kept only in a field, so when the system recreates the fragment through the
	 * no-argument constructor, it shows the privacy policy.
	 */
	public PolicyCnFragment(final String policyType) {
		this.policyType = policyType;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
								   final Bundle savedInstanceState) {
		final View parent = inflater.inflate(R.layout.policy_cn, container, false);
		ButterKnife.bind(this, parent);
		// The comparison ignores case, and any other value, null included, shows the user
		// agreement.
		content.setText(Html.fromHtml(getString("privacy".equalsIgnoreCase(policyType) ?
				R.string.privacy_policy : R.string.user_agreement)));

		return parent;
	}
}
