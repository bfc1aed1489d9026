/*
 * Abstract DashboardActivity base whose subclasses must handle list item clicks.
 */
package com.mivorio.dev583642.app711804;

import android.widget.AdapterView;

public abstract class ActionBarListDashboardActivity extends DashboardActivity implements AdapterView.OnItemClickListener {
}
