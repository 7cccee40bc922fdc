/*
 * Fills the history with two archived quarterly entries and opens the History tab. It checks a
 * row's text and how rows with and without details bind. It then checks the tap-to-expand toggle
 * and removal by long press and confirmation, down to the empty state.
 */
package space.pkk0.contactlensesreminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;


import space.pkk0.contactlensesreminder.activities.MainActivity;
import space.pkk0.contactlensesreminder.data.EyeParams;
import space.pkk0.contactlensesreminder.data.EyeParams.LensType;
import space.pkk0.contactlensesreminder.data.LensEntry;
import space.pkk0.contactlensesreminder.utils.DateUtils;

/** Job 7: the History tab. */
public class HistoryFragmentTest extends AppTestCase {

    /**
     * Entries differ only in left curvature: with 0 the row shows its no-additional-data text,
     * with 8.6 its details, and each lasts exactly 10 days.
     */
    private LensEntry archived(double curvature, long start) {
        LensEntry entry = new LensEntry();
        entry.leftEye = new EyeParams(-1, curvature, 0);
        entry.rightEye = new EyeParams(-1, 0, 0);
        entry.type = LensType.QUARTERLY;
        entry.startDate = start;
        entry.endDate = start + 10 * DAY;
        return entry;
    }

    private static void removeFirstRow(RecyclerView list) {
        // A long press on the top row opens the confirm dialog; its positive button removes that
        // row's entry.
        list.getChildAt(0).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the removal's posted UI updates run before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rowsShowExpandAndLongPressRemoves() {
        // Current lenses must exist for the General tab, which MainActivity shows first and which
        // reads them on start.
        saveLenses(LensType.MONTHLY, 1, 0);
        long start = System.currentTimeMillis() - 30 * DAY;
        settings.history.add(archived(8.6, start));
        settings.history.add(archived(0, start));
        settings.saveHistory();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.navigation_history).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.fragment_history_recyclerview);
        View row = list.getChildAt(0);
        assertEquals(2, list.getChildCount());
        // The lifetime text is both dates and the day count between them, here 10.
        assertEquals(DateUtils.formatDate(start) + " - " + DateUtils.formatDate(start + 10 * DAY)
                + " (10 days)", ((TextView) row.findViewById(R.id.textView_lensesLifetime)).getText());
        assertEquals("Quarterly lenses", ((TextView) row.findViewById(R.id.textView_lensesType)).getText());
        assertEquals("Curvature: 8.6",
                ((TextView) row.findViewById(R.id.textView_leftEyeCurvature)).getText());
        assertEquals(View.VISIBLE,
                list.getChildAt(1).findViewById(R.id.textView_noAdditionalData).getVisibility());
        // That row, bound again to an entry with details, shows them
        list.getAdapter().onBindViewHolder(list.getChildViewHolder(list.getChildAt(1)), 0);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.detailedData).getVisibility());
        assertEquals(View.GONE,
                list.getChildAt(1).findViewById(R.id.textView_noAdditionalData).getVisibility());

        View toggle = row.findViewById(R.id.toggle);
        row.performClick();
        assertEquals(View.VISIBLE, toggle.getVisibility());
        row.performClick();
        // The toggle hides only after its collapse runs, so the looper is advanced 300 ms first.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, toggle.getVisibility());

        removeFirstRow(list);
        // A fresh read from storage shows the removal was saved. The remaining entry has curvature
        // 0, so the first row's entry is the one that went.
        assertEquals(1, reloadSettings().history.size());
        assertEquals(0.0, settings.history.get(0).leftEye.curvature, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
        // Removing the last entry swaps the list for the empty view.
        removeFirstRow(list);
        assertEquals(0, reloadSettings().history.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
