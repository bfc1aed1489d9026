package com.mivorio.dev583642.app711804;

import android.support.v7.preference.PreferenceFragmentCompat;

/**
 * Preference screen adding nothing beyond the support-library base.
 */
public class MivorioPreferencesFragment extends PreferenceFragmentCompat {
}
