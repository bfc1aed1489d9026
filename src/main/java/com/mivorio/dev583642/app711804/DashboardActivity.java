package com.mivorio.dev583642.app711804;

/**
 * Base of the dashboard screens.
 */
public abstract class DashboardActivity extends MivorioActivity {
}
