/*
 * Hosts the General and History fragments behind a bottom navigation bar and acts as the dialog
 * and lifecycle listener for the General screen. onCreate schedules the daily notification alarm
 * unless the activity is a recreation, adds both fragments and then shows one by hiding the other,
 * restoring the last tab from saved state, and finally sets up and loads the banner ad. Tab state
 * lives in selectedTab, which is saved and restored, and currentTab, which tracks what is on
 * screen. Extending or shortening days edits the current LensEntry through the General presenter,
 * saves it and refreshes the screen.
 */
package space.pkk0.contactlensesreminder.activities;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;

import com.crashlytics.android.a.m;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.aoe;
import com.google.android.gms.internal.ads.aoj;
import com.google.android.gms.internal.ads.aon;
import com.google.android.gms.internal.ads.aqp;
import com.google.android.gms.internal.ads.aqq;
import com.google.android.gms.internal.ads.ml;

import space.pkk0.contactlensesreminder.R;
import space.pkk0.contactlensesreminder.activities.themed.ThemedActivity;
import space.pkk0.contactlensesreminder.fragments.BaseFragment;
import space.pkk0.contactlensesreminder.fragments.GeneralFragment;
import space.pkk0.contactlensesreminder.fragments.HistoryFragment;
import space.pkk0.contactlensesreminder.listeners.DialogListener;
import space.pkk0.contactlensesreminder.listeners.LifecycleListener;
import space.pkk0.contactlensesreminder.data.LensEntry;
import space.pkk0.contactlensesreminder.presenters.GeneralPresenter;
import space.pkk0.contactlensesreminder.utils.AlarmScheduler;

/**
 * {@link ThemedActivity} holding the General and History fragments.
 */
public class MainActivity extends ThemedActivity implements GeneralFragment.OnEditButtonClickListener,
        DialogListener, LifecycleListener {
    /**
     * Tab to show: 0 for General, 1 for History; written to the saved state and read back in
     * onCreate.
     */
    private int selectedTab = 0;
    /**
     * Tab actually on screen; starts at -1 so the first switchFragment call always runs a
     * transaction instead of scrolling to the top.
     */
    private int currentTab = -1;
    /**
     * Note: first element in fragments array is General fragment, second one is History fragment
     */
    private final Fragment[] fragments = new Fragment[]{new GeneralFragment(), new HistoryFragment()};

    /*
     * Set to true in recreate() and kept in the saved instance state, so that the notification
     * alarm is not checked again after the activity has been recreated.
     */
    private boolean isRecreated = false;
    /**
     * True only while onBackPressed hands Back to the General fragment's hideFAB, so a re-entrant
     * onBackPressed call from there falls through to the default Back instead of looping.
     */
    private boolean backFromFragment = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        if (savedInstanceState != null) {
            // Key matches onSaveInstanceState; restores which tab the user last had open.
            selectedTab = savedInstanceState.getInt("lastDisplayedFragment");
            isRecreated = savedInstanceState.getBoolean("recreated");
        }

        // Skipped after recreate(), which sets isRecreated and has it stored in the saved state.
        if (!isRecreated) {
            AlarmScheduler alarmScheduler = new AlarmScheduler(this);

            /* Scheduling the notification alarm */
            if (alarmScheduler.areNotificationsEnabled() && !alarmScheduler.isAlarmScheduled()) {
                // Only schedules when notifications are enabled and no alarm exists yet, so an
                // existing alarm is left untouched.
                alarmScheduler.scheduleDailyAlarm();
            }
        }

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        // Both fragments go into the same container; which one is visible is decided afterwards
        // purely by hide and show in switchFragment.
        fragmentTransaction.add(R.id.fragment_container, fragments[0], "generalFragment");
        fragmentTransaction.add(R.id.fragment_container, fragments[1], "historyFragment");
        fragmentTransaction.commit();

        final BottomNavigationView bottomBar = findViewById(R.id.navigation);

        if (bottomBar != null) {
            // Bar clicks go to handleNavigationItem; the null check lets a layout without the bar
            // still start.
            bottomBar.setOnNavigationItemSelectedListener(this::handleNavigationItem);
        }

        // Any saved value other than 0 selects History, e.g. a restored 1 picks the second menu
        // item.
        if (selectedTab == 0) {
            selectTab(0);
        } else {
            selectTab(1);
        }

        /* Initialize the Google Mobile Ads SDK */
        Context applicationContext = getApplicationContext();
        aqp adsSettings = aqp.a();
        // Locks on aqp.a so only one caller at a time runs the setup; once adsSettings.b is set,
        // later calls skip the block.
        synchronized (aqp.a) {
            if (adsSettings.b == null) {
                // A null context is rejected only when setup is still needed, never once b is
                // already set.
                if (applicationContext == null) {
                    throw new IllegalArgumentException("Context cannot be null.");
                }
                try {
                    aoe clientFactory = aon.b();
                    adsSettings.b = aoe.a(applicationContext, false, new aoj(clientFactory, applicationContext));
                    adsSettings.b.a();
                    adsSettings.b.a("ca-app-pub-0000000000000000~0000000000",
                            com.google.android.gms.a.b.a(new aqq(adsSettings, applicationContext)));
                } catch (RemoteException e) {
                    // A RemoteException is passed to ml.c with a message and not rethrown, so
                    // onCreate carries on to load the ad.
                    ml.c("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        /* Request and load ad */
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad is requested with a default AdRequest regardless of whether the setup above
        // succeeded.
        adView.loadAd(adRequest);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Handles intents delivered to an already running instance; checkAddDaysIntent covers the
        // launching intent.
        if (intent.getBooleanExtra("showAddNewDaysFragment", false)) {
            // Select General tab
            BottomNavigationView navigation = findViewById(R.id.navigation);
            // Selecting the item fires the navigation listener, which switches to the General tab
            // before the Add days fragment is shown on it.
            navigation.setSelectedItemId(R.id.navigation_general);

            // Show the Add days fragment
            ((GeneralFragment) fragments[0]).presenter.showAddDaysFragment();

            // Removes the extra from this intent object so rereading it does not open the Add days
            // fragment again.
            intent.removeExtra("showAddNewDaysFragment");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // New and Settings return true at once; About breaks out and returns the result of the
            // super call.
            case R.id.menu_new:
                newLensesButtonClick();
                return true;
            case R.id.menu_settings:
                Intent openSettings = new Intent(this, SettingsActivity.class);
                startActivity(openSettings);
                return true;
            case R.id.menu_about:
                Intent openAbout = new Intent(this, AboutActivity.class);
                startActivity(openAbout);
                break;
            default:
                // Do nothing
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Either switch to the next fragment or it's initial scroll position
     *
     * @param item The fragments are switched based on a selected item.
     */
    private void switchFragment(MenuItem item) {
        // Checked here by hand because handleNavigationItem returns false to the bar.
        item.setChecked(true);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        switch (item.getItemId()) {
            case R.id.navigation_general:
                // Switches only when another tab is showing; pressing the shown tab scrolls it
                // back to the top instead.
                if (currentTab != 0) {
                    currentTab = 0;
                    selectedTab = 0;

                    // Hide and show go in one transaction so both changes apply together.
                    fragmentTransaction.hide(fragments[1]);
                    fragmentTransaction.show(fragments[0]);

                    // Analytics is reported only on an actual tab change, not on a scroll-to-top
                    // press.
                    fragmentTransaction.commit();

                    // Analytics Event
                    com.crashlytics.android.a.b.c().a(new m().a("GeneralFragment"));
                } else {
                    // If current menu item pressed again go to the top
                    View viewFrag = fragments[0].getView();
                    // The view is null before the fragment has created it, in which case no scroll
                    // is attempted.
                    if (viewFrag != null) {
                        ((ScrollView) viewFrag.findViewById(R.id.scrollView_fragment_general)).smoothScrollTo(0, 0);
                    }
                }
                break;
            case R.id.navigation_history:
                if (currentTab != 1) {
                    currentTab = 1;
                    selectedTab = 1;

                    // A restored History tab is selected before the General view exists
                    if (fragments[0].getView() != null) {
                        ((GeneralFragment) fragments[0]).closeFabMenu(true);
                    }

                    // Same pattern as the General case, with the roles of the two fragments
                    // swapped.
                    fragmentTransaction.hide(fragments[0]);
                    fragmentTransaction.show(fragments[1]);

                    fragmentTransaction.commit();

                    // Analytics Event
                    com.crashlytics.android.a.b.c().a(new m().a("HistoryFragment"));
                } else {
                    View viewFrag = fragments[1].getView();
                    // A second press on History scrolls the list smoothly back to its first row.
                    if (viewFrag != null) {
                        ((RecyclerView) viewFrag.findViewById(R.id.fragment_history_recyclerview)).smoothScrollToPosition(0);
                    }
                }
                break;
        }
    }

    /**
     * Selects current menu item in {@link android.support.design.widget.BottomNavigationView} and
     * switches to an appropriate fragment.
     *
     * @param pos Desired tab
     */
    private void selectTab(int pos) {
        BottomNavigationView bottomBar = findViewById(R.id.navigation);

        // Returns without switching when the bar is missing, has no items, or pos is past the last
        // item; e.g. pos 1 on a two-item menu picks the History item.
        if (bottomBar == null) {
            return;
        }

        int numOfTabs = bottomBar.getMenu().size();
        if (numOfTabs == 0) {
            return;
        }
        if (pos < numOfTabs) {
            MenuItem tabItem = bottomBar.getMenu().getItem(pos);
            switchFragment(tabItem);
        }
    }

    /**
     * Handles an action from the {@link android.support.design.widget.BottomNavigationView}.
     *
     * @param item Selected item
     * @return Always false.
     */
    private boolean handleNavigationItem(MenuItem item) {
        switchFragment(item);
        // Returning false tells BottomNavigationView not to mark the item itself; switchFragment
        // already calls setChecked(true).
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1371 is the request code sent by newLensesButtonClick; only that request with result
        // code 2312 refreshes History and shows the new-lenses message on General.
        if (requestCode == 1371 && resultCode == 2312) {
            ((HistoryFragment) fragments[1]).presenter.view.refreshList();
            ((GeneralFragment) fragments[0]).showMessage(R.string.new_lenses_added, Snackbar.LENGTH_SHORT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Both keys are read back in onCreate.
        savedInstanceState.putInt("lastDisplayedFragment", selectedTab);
        savedInstanceState.putBoolean("recreated", isRecreated);
    }

    /**
     * Marks the activity as recreated and removes both fragments.
     */
    @Override
    public void recreate() {
        // After super.recreate() the flag is set and both fragment instances held by this activity
        // are removed in one transaction.
        super.recreate();

        isRecreated = true;

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.remove(fragments[0]);
        fragmentTransaction.remove(fragments[1]);

        fragmentTransaction.commit();
    }

    /**
     * On the General tab Back goes to its hideFAB, which closes an open FAB menu or comes back
     * here through goBack() to run the usual Back.
     */
    @Override
    public void onBackPressed() {
        // On History, or when called again from within hideFAB, the default Back runs instead.
        if (currentTab == 0 && !backFromFragment) {
            backFromFragment = true;
            ((BaseFragment) fragments[0]).hideFAB();
            // Reset right after the call, so the next Back press on General goes through hideFAB
            // again.
            backFromFragment = false;
            return;
        }
        super.onBackPressed();
    }

    /**
     * Start New Lenses activity
     */
    private void newLensesButtonClick() {
        Intent newLens = new Intent(this, NewLensesActivity.class);
        // Request code 1371 is the one onActivityResult checks for.
        startActivityForResult(newLens, 1371);
    }

    /**
     * Hides the General fragment's dim view once a days dialog is gone.
     */
    @Override
    public final void onDialogDismissed() {
        ((GeneralFragment) fragments[0]).presenter.view.hideDim();
    }

    @Override
    public final void onExtendDays(String input) {
        GeneralPresenter presenter = ((GeneralFragment) fragments[0]).presenter;
        LensEntry lens = presenter.lensesModel.getCurrentLenses();
        // With no current lenses the input is ignored and no message is shown.
        if (lens != null) {
            if (TextUtils.isEmpty(input)) {
                presenter.view.showMessage(R.string.empty_input, Snackbar.LENGTH_SHORT);
                return;
            }
            // Parses the dialog text as a decimal integer.
            int days = Integer.valueOf(input);
            if (days <= 0) {
                presenter.view.showMessage(R.string.enter_number_greater_that_zero, Snackbar.LENGTH_LONG);
                return;
            }
            // Lenses whose type lasts one day cannot be extended.
            if (lens.type.getDays() == 1) {
                presenter.view.showMessage(R.string.cant_extend_daily_lenses, Snackbar.LENGTH_LONG);
                return;
            }
            // At most half of the lenses' lifetime can be added
            if (lens.addedDays + days > lens.type.getDays() / 2) {
                // Total added days may not exceed half the type's days, rounded down: for a 30-day
                // type with 10 already added, 5 is accepted and 6 rejected.
                presenter.view.showMessage(R.string.too_many_days_added, Snackbar.LENGTH_LONG);
                return;
            }
            // The changed entry is set as the model's current lenses and saved, then the General
            // screen is refreshed and the count is announced with a plural string.
            lens.addedDays += days;
            presenter.lensesModel.currentLenses = lens;
            presenter.lensesModel.saveCurrentLenses();
            presenter.refreshData();
            presenter.view.showQuantityMessage(R.plurals.days_added, days);
        }
    }

    @Override
    public final void onShortenDays(String input) {
        GeneralPresenter presenter = ((GeneralFragment) fragments[0]).presenter;
        LensEntry lens = presenter.lensesModel.getCurrentLenses();
        if (lens != null) {
            if (TextUtils.isEmpty(input)) {
                presenter.view.showMessage(R.string.empty_input, Snackbar.LENGTH_SHORT);
                return;
            }
            int days = Integer.valueOf(input);
            if (days <= 0) {
                presenter.view.showMessage(R.string.enter_number_greater_that_zero, Snackbar.LENGTH_LONG);
                return;
            }
            if (lens.type.getDays() == 1) {
                presenter.view.showMessage(R.string.cant_shorten_daily_lenses, Snackbar.LENGTH_LONG);
                return;
            }
            // Only days added earlier can be removed: with addedDays 3, shortening by 3 brings it
            // to 0 and 4 is refused, so addedDays never goes negative here.
            if (lens.addedDays < days) {
                presenter.view.showMessage(R.string.too_many_days_removed, Snackbar.LENGTH_LONG);
                return;
            }
            // Same save, refresh and message sequence as onExtendDays, with the removed count.
            lens.addedDays -= days;
            presenter.lensesModel.currentLenses = lens;
            presenter.lensesModel.saveCurrentLenses();
            presenter.refreshData();
            presenter.view.showQuantityMessage(R.plurals.days_removed, days);
        }
    }

    /**
     * Change ad's background color according to current theme.
     */
    @Override
    public final void onDimHidden() {
        // Reads the theme's windowBackground as a color, 0 when the attribute is absent, and
        // recycles the TypedArray before using the value.
        TypedArray styledAttributes = obtainStyledAttributes(new int[] { android.R.attr.windowBackground });

        int windowBackgroundColor = styledAttributes.getColor(0, 0);

        styledAttributes.recycle();

        // Restores the ad's background to match the window once the dim overlay is hidden.
        findViewById(R.id.adView).setBackgroundColor(windowBackgroundColor);
    }

    /**
     * Change ad's background to the dim color.
     */
    @Override
    public final void onDimShown() {
        // Makes the ad area match the dim overlay while it is shown.
        findViewById(R.id.adView).setBackgroundColor(ContextCompat.getColor(this, R.color.dim));
    }

    @Override
    public final void checkAddDaysIntent() {
        // Checks the intent that started the activity; intents delivered later are handled in
        // onNewIntent.
        if (!getIntent().getBooleanExtra("showAddNewDaysFragment", false)) {
            return;
        }

        // Show the Add days fragment
        ((GeneralFragment) fragments[0]).presenter.showAddDaysFragment();
        // Removed so the Add days fragment is not shown again for the same intent.
        getIntent().removeExtra("showAddNewDaysFragment");
    }
}
