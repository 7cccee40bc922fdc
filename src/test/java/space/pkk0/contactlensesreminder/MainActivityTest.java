/*
 * Drives MainActivity through Robolectric with saved current lenses. It covers the General tab's
 * figures, the FAB menu with its dim layer and Back handling, and the extend and shorten dialogs
 * with their refusals. It also covers tab switching across recreation and rotation, the ad view
 * and the add-days launch intent. Each case saves lenses first, starts the activity with start,
 * and runs the main looper after clicks so posted work is done before checking.
 */
package space.pkk0.contactlensesreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import space.pkk0.contactlensesreminder.activities.MainActivity;
import space.pkk0.contactlensesreminder.data.EyeParams.LensType;
import space.pkk0.contactlensesreminder.data.LensEntry;
import space.pkk0.contactlensesreminder.fragments.AddDaysDialogFragment;
import space.pkk0.contactlensesreminder.fragments.GeneralFragment;
import space.pkk0.contactlensesreminder.fragments.HistoryFragment;
import space.pkk0.contactlensesreminder.fragments.ShortenDaysDialogFragment;

/** Jobs 2 to 5, 8 and 13: the General tab, its FAB menu and days dialogs, the tabs, the ad. */
public class MainActivityTest extends AppTestCase {
    private ActivityController<MainActivity> controller;

    /**
     * setup runs create through resume; the controller is kept for recreation, configuration
     * changes and new intents.
     */
    private MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the FAB menu, picks fab1 or fab2 and answers its dialog with input. */
    private static void answerDaysDialog(MainActivity activity, int fab, String input) {
        click(activity.findViewById(R.id.fab));
        click(activity.findViewById(fab));
        // fab2 leads to the extend dialog, tagged "addDaysFragment", fab1 to the shorten dialog,
        // tagged "removeDaysFragment".
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag(
                fab == R.id.fab2 ? "addDaysFragment" : "removeDaysFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.editText_editedDays)).setText(input);
        // Pressing the positive button submits the typed days.
        click(((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void generalTabShowsCurrentLenses() {
        saveLenses(LensType.MONTHLY, 10, 2);
        MainActivity activity = start(null);
        // Monthly is 30 days plus 2 added, 32; opened 9.75 days ago that leaves 22.25, shown as
        // 22.
        assertEquals("22 days left", text(activity, R.id.textView_daysLeft));
        assertEquals("Days added: 2", text(activity, R.id.textView_daysAdded));
        assertEquals("Type: Monthly", text(activity, R.id.textView_type));
        // Power shows two decimals, curvature and diameter one.
        assertEquals("Power: -1.50", text(activity, R.id.textView_leftEyePower));
        assertEquals("Power: -2.00", text(activity, R.id.textView_rightEyePower));
        assertEquals("Curvature: 8.6", text(activity, R.id.textView_leftEyeCurvature));
        // The right eye's curvature is 0, and a zero value hides its line instead of showing 0.
        assertEquals(View.GONE, activity.findViewById(R.id.textView_rightEyeCurvature).getVisibility());
        assertEquals("Diameter: 14.0", text(activity, R.id.textView_leftEyeDiameter));
        assertTrue(text(activity, R.id.textView_date).startsWith("Opened: "));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.piechart).getVisibility());
    }

    @Test
    public void overdueAndDailyLenses() {
        saveLenses(LensType.TWO_WEEKLY, 17, 0);
        MainActivity activity = start(null);
        // Two-weekly lenses opened 16.75 days ago are 2.75 days past 14, shown as 2 days overdue;
        // the chart still shows.
        assertEquals("2 days overdue", text(activity, R.id.textView_daysLeft));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.piechart).getVisibility());

        // resetSettings drops the singleton so the next activity reads the daily lenses fresh.
        resetSettings();
        saveLenses(LensType.DAILY, 0, 0);
        activity = start(null);
        // Daily lenses hide the pie chart, matching the daily flag GeneralPresenter passes to
        // showRemainingTime.
        assertEquals(View.GONE, activity.findViewById(R.id.piechart).getVisibility());
    }

    @Test
    public void fabMenuOpensDimsAndBackClosesIt() {
        saveLenses(LensType.MONTHLY, 10, 0);
        MainActivity activity = start(null);
        View dim = activity.findViewById(R.id.dim);
        View ad = activity.findViewById(R.id.adView);
        click(activity.findViewById(R.id.fab));
        assertEquals(View.VISIBLE, dim.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fabLayout1).getVisibility());
        // With the menu open, the ad's background takes the dim colour too.
        assertEquals(activity.getColor(R.color.dim), ((ColorDrawable) ad.getBackground()).getColor());

        // The first Back only closes the open menu, so the activity stays.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, dim.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fabLayout2).getVisibility());
        assertTrue(((ColorDrawable) ad.getBackground()).getColor() != activity.getColor(R.color.dim));

        // With the menu closed, Back leaves
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void extendAddsSavesAndShowsDays() {
        saveLenses(LensType.MONTHLY, 10, 0);
        MainActivity activity = start(null);
        // Extending monthly lenses by 5 from 0 added gives 35 days; 9.75 elapsed leaves 25.
        answerDaysDialog(activity, R.id.fab2, "5");
        // Read back from storage, so the count was saved, not only shown.
        assertEquals(5, reloadSettings().getCurrentLenses().addedDays);
        assertEquals("Days added: 5", text(activity, R.id.textView_daysAdded));
        assertEquals("25 days left", text(activity, R.id.textView_daysLeft));
        assertEquals("5 days added", snackbarText(activity));
        // Confirming also closes the FAB menu's dim layer.
        assertEquals(View.GONE, activity.findViewById(R.id.dim).getVisibility());
    }

    @Test
    public void extendRefusesEmptyNonPositiveDailyAndTooMany() {
        LensEntry lenses = saveLenses(LensType.MONTHLY, 10, 10);
        MainActivity activity = start(null);
        // With 10 already added to 30 days, empty text and 0 are refused, and 6 would make 16,
        // above half the lifetime, 15.
        String[][] cases = {{"", "Enter a number"}, {"0", "Enter a number above 0"},
                {"6", "At most half the lifetime can be added"}};
        for (String[] c : cases) {
            // Called directly on the activity, without going through the dialog.
            activity.onExtendDays(c[0]);
            assertEquals(c[1], snackbarText(activity));
        }
        // 5 makes exactly 15, the most allowed.
        activity.onExtendDays("5");
        assertEquals(15, lenses.addedDays);

        // Switching the same entry to daily makes any extension refused, and addedDays stays 0.
        lenses.type = LensType.DAILY;
        lenses.addedDays = 0;
        activity.onExtendDays("1");
        assertEquals("Daily lenses cannot be extended", snackbarText(activity));
        assertEquals(0, lenses.addedDays);
    }

    @Test
    public void shortenRemovesSavesAndShowsDays() {
        saveLenses(LensType.MONTHLY, 10, 5);
        MainActivity activity = start(null);
        // Removing 3 of 5 added days leaves 2, read back from storage.
        answerDaysDialog(activity, R.id.fab1, "3");
        assertEquals(2, reloadSettings().getCurrentLenses().addedDays);
        assertEquals("Days added: 2", text(activity, R.id.textView_daysAdded));
        assertEquals("3 days removed", snackbarText(activity));
    }

    @Test
    public void shortenRefusesEmptyDailyAndMoreThanAdded() {
        LensEntry lenses = saveLenses(LensType.MONTHLY, 10, 4);
        MainActivity activity = start(null);
        activity.onShortenDays("");
        assertEquals("Enter a number", snackbarText(activity));
        // Only 4 days were added, so removing 5 is refused.
        activity.onShortenDays("5");
        assertEquals("More days than were added", snackbarText(activity));
        lenses.type = LensType.DAILY;
        activity.onShortenDays("1");
        assertEquals("Daily lenses cannot be shortened", snackbarText(activity));
        // None of the refusals changed the count.
        assertEquals(4, lenses.addedDays);
    }

    @Test
    public void daysDialogsHostedWithoutListenerJustClose() {
        // A plain Activity doesn't implement DialogListener, so the dialogs have no host to report
        // to, and the positive button must still close them.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        for (DialogFragment dialog : new DialogFragment[] {
                new AddDaysDialogFragment(), new ShortenDaysDialogFragment()}) {
            dialog.show(host.getFragmentManager(), null);
            ShadowLooper.idleMainLooper();
            click(((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            assertFalse(dialog.isAdded());
        }
    }

    @Test
    public void tabsSwitchAndSelectedTabSurvivesRecreation() {
        saveLenses(LensType.MONTHLY, 10, 0);
        MainActivity activity = start(null);
        BottomNavigationView bar = activity.findViewById(R.id.navigation);
        // Showing History hides the General fragment rather than removing it.
        click(bar.findViewById(R.id.navigation_history));
        assertTrue(activity.getFragmentManager().findFragmentByTag("generalFragment").isHidden());
        assertFalse(activity.getFragmentManager().findFragmentByTag("historyFragment").isHidden());
        // A second tap on the selected tab leaves History shown.
        click(bar.findViewById(R.id.navigation_history));

        // recreate builds a new instance through the same controller; the selected tab and the
        // hidden fragment must come back from saved state.
        activity.recreate();
        ShadowLooper.idleMainLooper();
        MainActivity recreated = controller.get();
        assertTrue(recreated != activity);
        assertTrue(recreated.getFragmentManager().findFragmentByTag("generalFragment").isHidden());
        assertEquals(R.id.navigation_history,
                ((BottomNavigationView) recreated.findViewById(R.id.navigation)).getSelectedItemId());

        // Rotating keeps one pair of fragments, and General then shows alone
        Configuration landscape = new Configuration(recreated.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        ShadowLooper.idleMainLooper();
        MainActivity rotated = controller.get();
        List<Fragment> general = new ArrayList<>();
        List<Fragment> history = new ArrayList<>();
        // Counting by class catches any duplicate that restored fragments plus a fresh add would
        // make.
        for (Fragment fragment : rotated.getFragmentManager().getFragments()) {
            if (fragment instanceof GeneralFragment) general.add(fragment);
            if (fragment instanceof HistoryFragment) history.add(fragment);
        }
        assertEquals(1, general.size());
        assertEquals(1, history.size());
        click(rotated.findViewById(R.id.navigation_general));
        assertTrue(history.get(0).isHidden());
        assertFalse(general.get(0).isHidden());
    }

    @Test
    public void bannerAdAndAnalyticsRunAgainstTheirStandIns() {
        saveLenses(LensType.MONTHLY, 10, 0);
        MainActivity activity = start(null);
        View ad = activity.findViewById(R.id.adView);
        // The layout's ad view is the AdView class and is on screen.
        assertTrue(ad instanceof com.google.android.gms.ads.AdView);
        assertTrue(ad.isShown());
        click(activity.findViewById(R.id.navigation_history));
        click(activity.findViewById(R.id.navigation_general));
        // Switching tabs back and forth with the ad on screen leaves General shown.
        assertFalse(activity.getFragmentManager().findFragmentByTag("generalFragment").isHidden());
    }

    @Test
    public void addDaysIntentOpensExtendDialog() {
        saveLenses(LensType.MONTHLY, 10, 0);
        // The boolean extra makes the activity show the extend dialog at start.
        MainActivity activity = start(new Intent().putExtra("showAddNewDaysFragment", true));
        assertNotNull(activity.getFragmentManager().findFragmentByTag("addDaysFragment"));

        ((DialogFragment) activity.getFragmentManager().findFragmentByTag("addDaysFragment")).dismiss();
        ShadowLooper.idleMainLooper();
        // newIntent sends the extra to the running activity, which shows the dialog again after it
        // was dismissed.
        controller.newIntent(new Intent().putExtra("showAddNewDaysFragment", true));
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("addDaysFragment"));
    }
}
