/*
 * Plain data class that Gson writes and reads field by field, for the current lenses and for each
 * history entry.
 */
package space.pkk0.contactlensesreminder.data;

/**
 * Комплект линз: both eyes, the type, the open and close dates (millis) and the days added
 */
public class LensEntry {
    public EyeParams leftEye;
    public EyeParams rightEye;
    public EyeParams.LensType type;
    public long startDate;
    public long endDate;
    public int addedDays;
}
