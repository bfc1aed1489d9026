/*
 * Abstract activity base that ties MivorioActivity to list item-click handling.
 */
package com.mivorio.dev583642.app711804;

import android.widget.AdapterView;

public abstract class ActionBarListActivity extends MivorioActivity implements AdapterView.OnItemClickListener {

}
