package com.valberen.weight.social.ui;

import androidx.fragment.app.Fragment;

/**
 * Placeholder that lets the start's files compile (they create, test and name it); the part that
 * owns the social screens gives it its view.
 */
public class SocialLoginFragment extends Fragment {
}
