/*
 * Preference fragment whose onCreatePreferences adds no preferences to its screen.
 */
package com.mivorio.dev583642.app711804;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

public class MivorioPreferencesFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }
}
