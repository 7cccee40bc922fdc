/*
 * Holds one eye's power, curvature and diameter, and the lens types with their lifetime in days.
 */
package space.pkk0.contactlensesreminder.data;

/**
 * Параметры линзы одного глаза
 */
public class EyeParams {
    public double power;
    public double curvature;
    public double diameter;

    public EyeParams(double power, double curvature, double diameter) {
        this.power = power;
        this.curvature = curvature;
        this.diameter = diameter;
    }

    /**
     * Тип линз; the order is the index order of R.array.types.
     */
    public enum LensType {
        DAILY(1), TWO_WEEKLY(14), MONTHLY(30), QUARTERLY(90);

        private final int days;

        LensType(int days) {
            this.days = days;
        }

        public int getDays() {
            return days;
        }

        /**
         * The ordinal is the index, so reordering the constants shifts which type each list
         * position means.
         */
        public int getIndexNumber() {
            return ordinal();
        }

        public static LensType getFromPosition(int position) {
            // A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
            return values()[position];
        }
    }
}
