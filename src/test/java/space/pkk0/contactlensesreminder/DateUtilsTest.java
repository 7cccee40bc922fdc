/*
 * Pins DateUtils' day counts with fixed lengths of time.
 */
package space.pkk0.contactlensesreminder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import space.pkk0.contactlensesreminder.data.EyeParams.LensType;
import space.pkk0.contactlensesreminder.data.LensEntry;
import space.pkk0.contactlensesreminder.utils.DateUtils;

/** DateUtils' counts, which the General tab, the history and the reminder rest on. */
public class DateUtilsTest extends AppTestCase {

    @Test
    public void daysUntilReplacementCountsWholeDaysPlusAddedDays() {
        LensEntry lenses = saveLenses(LensType.TWO_WEEKLY, 4, 0);
        // 14 days less 3.75 elapsed is 10.25, reported as 10; with 3 added, 13.
        assertEquals(10, DateUtils.daysUntilReplacement(lenses));
        lenses.addedDays = 3;
        assertEquals(13, DateUtils.daysUntilReplacement(lenses));
        lenses.startDate -= 20 * DAY;
        // 23.75 days elapsed against 17 gives -6.75, reported as -6.
        assertEquals(-6, DateUtils.daysUntilReplacement(lenses));
    }

    @Test
    public void daysSinceStartCountsFromOpenToClose() {
        LensEntry lenses = new LensEntry();
        lenses.startDate = 1_000_000L;
        // 36 hours times 10 is 360 hours, exactly 15 days.
        lenses.endDate = lenses.startDate + 36 * DAY / 24 * 10;
        assertEquals(15, DateUtils.daysSinceStart(lenses));
    }
}
