/*
 * Binds a list of LensEntry records to history_row views for the History tab's RecyclerView. Each
 * bind writes the lifetime, type and eye powers, then chooses which curvature and diameter texts
 * to show based on which of those values are non-zero, resetting the views it may hide so recycled
 * rows start clean. Tapping a row animates an inner toggle view open or closed by changing its
 * height, and a long press reports the row's adapter position to rowListener. The list and the
 * listener are public fields set from outside, and taps do nothing while rowListener is null.
 */
package space.pkk0.contactlensesreminder.history;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import space.pkk0.contactlensesreminder.R;
import space.pkk0.contactlensesreminder.listeners.LensesRowListener;
import space.pkk0.contactlensesreminder.data.LensEntry;
import space.pkk0.contactlensesreminder.utils.DateUtils;

/**
 * Adapter for History tab RecyclerView
 */
public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Source of the resources and strings used in onBindViewHolder.
     */
    private final Context context;

    /**
     * List of displayed lenses
     */
    public List<LensEntry> lenses;

    /**
     * Listener for row click events.
     */
    public LensesRowListener rowListener;

    /**
     * HistoryAdapter constructor
     *
     * @param context Context
     */
    public HistoryAdapter(final Context context) {
        this.context = context;
        // Starts empty, so getItemCount is 0 until the list is filled or replaced.
        lenses = new ArrayList<>();
    }

    @Override
    public final int getItemCount() {
        return lenses.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /* Call for a new row */
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_row, parent, false);
        // Each new row gets a holder that looks up its views once and wires up its click handlers.
        return new HistoryViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
        LensEntry lens = lenses.get(position);

        // The plural form is chosen by daysSinceStart, which is also the last format argument
        // after the formatted start and end dates.
        holder.lifetimeText.setText(context.getResources().getQuantityString(R.plurals.lensesLifetime,
                DateUtils.daysSinceStart(lens), DateUtils.formatDate(lens.startDate), DateUtils.formatDate(lens.endDate),
                DateUtils.daysSinceStart(lens)));

        String localeLang = Locale.getDefault().getLanguage();
        String type;
        // For a Polish locale the type name from R.array.types is lowercased before it goes into
        // R.string.lenses; otherwise it is used as stored. The array index comes from the lens
        // type.
        if (localeLang.equals("pl")) {
            type = context.getResources().getStringArray(R.array.types)[lens.type.getIndexNumber()].toLowerCase();
        } else {
            type = context.getResources().getStringArray(R.array.types)[lens.type.getIndexNumber()];
        }

        holder.typeText.setText(context.getString(R.string.lenses, type));

        // Commas in the formatted text become dots, so a locale with a decimal comma shows e.g.
        // 1.5 instead of 1,5.
        holder.leftPowerText.setText(context.getResources().getString(R.string.leftEyePowerShortened, lens.leftEye.power)
                .replace(",", "."));
        holder.rightPowerText.setText(context.getResources().getString(R.string.rightEyePowerShortened, lens.rightEye.power)
                .replace(",", "."));

        // Check if left eye additional data has been set
        int leftFieldsSet = 0;
        // leftFieldsSet encodes what is set, with 0.0 meaning unset: 0 none, 1 curvature only, 2
        // diameter only, 3 both; e.g. curvature 8.6 with diameter 0.0 gives 1.
        if (lens.leftEye.curvature != 0.0)
            leftFieldsSet = 1;
        if (lens.leftEye.diameter != 0.0) {
            if (leftFieldsSet == 0)
                leftFieldsSet = 2;
            else
                leftFieldsSet = 3;
        }
        // Check if right eye additional data has been set
        int rightFieldsSet = 0;
        // Same encoding for the right eye.
        if (lens.rightEye.curvature != 0.0)
            rightFieldsSet = 1;
        if (lens.rightEye.diameter != 0.0) {
            if (rightFieldsSet == 0)
                rightFieldsSet = 2;
            else
                rightFieldsSet = 3;
        }

        // When neither eye has extra data, the whole details block is swapped for the no-data
        // view.
        if (leftFieldsSet == 0 && rightFieldsSet == 0) {
            holder.detailedData.setVisibility(View.GONE);
            holder.noDataView.setVisibility(View.VISIBLE);
        } else {
            // A recycled row may still hold what an earlier entry hid or stretched
            holder.detailedData.setVisibility(View.VISIBLE);
            holder.noDataView.setVisibility(View.GONE);
            // Every view hidden or resized by a case below is reset first, because a recycled
            // holder keeps the state of the entry it showed before.
            holder.leftCurvatureText.setVisibility(View.VISIBLE);
            holder.leftDiameterText.setVisibility(View.VISIBLE);
            holder.rightCurvatureText.setVisibility(View.VISIBLE);
            holder.rightDiameterText.setVisibility(View.VISIBLE);
            holder.leftCurvatureText.setMinLines(0);
            holder.rightCurvatureText.setMinLines(0);
            // Setting left curvature and diameter of the eye
            switch (leftFieldsSet) {
                // Reached only when the other eye has data: this eye's curvature text carries the
                // no-data message over two lines and its diameter is hidden.
                case 0:
                    holder.leftCurvatureText.setText(context.getString(R.string.noDetailedData));
                    holder.leftCurvatureText.setLines(2);
                    holder.leftDiameterText.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.leftCurvatureText.setText(context.getResources().getString(R.string.eyeCurvature, lens.leftEye.curvature)
                            .replace(",", "."));
                    holder.leftDiameterText.setVisibility(View.GONE);
                    break;
                case 2:
                    // Diameter only: the curvature text is hidden and only the diameter line
                    // shows.
                    holder.leftCurvatureText.setVisibility(View.GONE);
                    holder.leftDiameterText.setText(context.getResources().getString(R.string.eyeDiameter, lens.leftEye.diameter)
                            .replace(",", "."));
                    break;
                case 3:
                    holder.leftCurvatureText.setText(context.getResources().getString(R.string.eyeCurvature, lens.leftEye.curvature)
                            .replace(",", "."));
                    holder.leftDiameterText.setText(context.getResources().getString(R.string.eyeDiameter, lens.leftEye.diameter)
                            .replace(",", "."));
                    break;
            }

            // Setting right curvature and diameter of the eye
            switch (rightFieldsSet) {
                // Mirrors the left-eye cases for the right eye.
                case 0:
                    holder.rightCurvatureText.setText(context.getString(R.string.noDetailedData));
                    holder.rightCurvatureText.setLines(2);
                    holder.rightDiameterText.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.rightCurvatureText.setText(context.getResources().getString(R.string.eyeCurvature, lens.rightEye.curvature)
                            .replace(",", "."));
                    holder.rightDiameterText.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.rightCurvatureText.setVisibility(View.GONE);
                    holder.rightDiameterText.setText(context.getResources().getString(R.string.eyeDiameter, lens.rightEye.diameter)
                            .replace(",", "."));
                    break;
                case 3:
                    holder.rightCurvatureText.setText(context.getResources().getString(R.string.eyeCurvature, lens.rightEye.curvature)
                            .replace(",", "."));
                    holder.rightDiameterText.setText(context.getResources().getString(R.string.eyeDiameter, lens.rightEye.diameter)
                            .replace(",", "."));
                    break;
            }
        }
    }

    /**
     * ViewHolder for History tab RecyclerView in HistoryFragment.
     */
    final class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final View rowView;
        private final TextView lifetimeText;
        private final TextView typeText;

        private final TextView leftPowerText;
        private final TextView rightPowerText;
        private final TextView leftCurvatureText;
        private final TextView rightCurvatureText;
        private final TextView leftDiameterText;
        private final TextView rightDiameterText;

        /**
         * Container for the curvature and diameter texts, swapped with noDataView when no extra
         * data exists.
         */
        final View detailedData;
        final View noDataView;

        /**
         * ViewHolder constructor
         *
         * @param itemView Row
         */
        HistoryViewHolder(View itemView) {
            super(itemView);

            lifetimeText = itemView.findViewById(R.id.textView_lensesLifetime);
            typeText = itemView.findViewById(R.id.textView_lensesType);
            leftPowerText = itemView.findViewById(R.id.textView_leftEyePower);
            rightPowerText = itemView.findViewById(R.id.textView_rightEyePower);
            leftCurvatureText = itemView.findViewById(R.id.textView_leftEyeCurvature);
            rightCurvatureText = itemView.findViewById(R.id.textView_rightEyeCurvature);
            leftDiameterText = itemView.findViewById(R.id.textView_leftEyeDiameter);
            rightDiameterText = itemView.findViewById(R.id.textView_rightEyeDiameter);

            detailedData = itemView.findViewById(R.id.detailedData);
            noDataView = itemView.findViewById(R.id.textView_noAdditionalData);

            // Listeners are set on the inner history_row view, which is why onClick and
            // onLongClick check for that id.
            rowView = itemView.findViewById(R.id.history_row);
            rowView.setOnClickListener(this);
            rowView.setOnLongClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // Taps are ignored until a listener is attached, even though the expand animation
            // itself does not call it.
            if (rowListener == null) {
                return;
            }
            if (v.getId() == R.id.history_row) {
                final View toggle = v.findViewById(R.id.toggle);

                int actualHeight;
                // A shown toggle already has a laid-out height; a hidden one is measured with
                // unspecified size via measure(0, 0) to get the height to expand to.
                if (toggle.isShown()) {
                    actualHeight = toggle.getHeight();
                } else {
                    toggle.measure(0, 0);
                    actualHeight = toggle.getMeasuredHeight();
                }

                ValueAnimator heightAnimator;

                if (toggle.isShown()) {
                    // Collapsing fades out over 250 ms while the height shrinks to 0 over 200 ms;
                    // visibility and enabled state change only after the fade ends.
                    heightAnimator = ValueAnimator.ofInt(actualHeight, 0);

                    AlphaAnimation fadeAnim = new AlphaAnimation(1f, 0f);
                    fadeAnim.setDuration(250);

                    // Only change visibility and disable after the fade has ended
                    fadeAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override public final void onAnimationStart(Animation animation) { }
                        @Override public final void onAnimationRepeat(Animation animation) { }

                        @Override public final void onAnimationEnd(Animation animation) {
                            toggle.setVisibility(View.INVISIBLE);
                            toggle.setEnabled(false);
                        }
                    });

                    toggle.startAnimation(fadeAnim);
                } else {
                    // Expanding makes the view visible first so its height can be seen growing
                    // from 0 to the measured value.
                    toggle.setVisibility(View.VISIBLE);
                    heightAnimator = ValueAnimator.ofInt(0, actualHeight);
                }

                heightAnimator.setDuration(200);
                heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                // Each animation frame writes the new height into the toggle's layout params.
                heightAnimator.addUpdateListener(animator -> applyAnimatedHeight(toggle, animator));
                heightAnimator.start();
            }
        }

        @Override
        public final boolean onLongClick(View v) {
            if (v.getId() == R.id.history_row) {
                // getAdapterPosition returns NO_POSITION (-1) while the adapter is being updated;
                // the value is passed on as is.
                rowListener.onRowLongClicked(getAdapterPosition());
            }
            // Returning false leaves the long press unconsumed, so the view may still treat the
            // release as a click.
            return false;
        }

        /**
         * Animate the height of a view
         *
         * @param view The view to animate
         * @param anim The animator
         */
        private void applyAnimatedHeight(View view, ValueAnimator anim) {
            // Sets the animated value directly as the layout height and requests a layout; the
            // toggle keeps the final value, 0 after a collapse.
            view.getLayoutParams().height = (Integer) anim.getAnimatedValue();
            view.requestLayout();
        }
    }
}
