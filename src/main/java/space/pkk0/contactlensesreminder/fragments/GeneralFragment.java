/*
 * Displays the current lens state: a remaining-time ring chart, the values for each eye, the open
 * date, the lens type and the days left, plus a two-button FAB menu over a dim view. The fragment
 * implements LensEditView, and GeneralPresenter, created once the views are bound, fills it
 * through those setters; onResume asks it to refresh each time. The menu state lives in
 * fabMenuOpen and fabMenuAnimating, and the animator listener set in closeFabMenu keeps both in
 * step. Each time the dim view is shown or hidden, the host is told through
 * OnEditButtonClickListener, and onAttach insists on that interface.
 */
package space.pkk0.contactlensesreminder.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.a.n;
import com.github.mikephil.charting.c.g;
import com.github.mikephil.charting.c.h;
import com.github.mikephil.charting.c.i;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.List;

import space.pkk0.contactlensesreminder.R;
import space.pkk0.contactlensesreminder.activities.MainActivity;
import space.pkk0.contactlensesreminder.listeners.LifecycleListener;
import space.pkk0.contactlensesreminder.data.AppSettings;
import space.pkk0.contactlensesreminder.data.EyeParams.LensType;
import space.pkk0.contactlensesreminder.presenters.GeneralPresenter;
import space.pkk0.contactlensesreminder.views.LensEditView;

/**
 * Shows the current lens state: remaining-time chart, per-eye values and a two-action FAB menu.
 * The presenter drives it through LensEditView.
 */
public final class GeneralFragment
		extends BaseFragment
		implements View.OnClickListener, LensEditView {
	
	/**
	 * This is public and reached as presenter.view by the click and back handlers; onDestroy
	 * clears that reference.
	 */
	public GeneralPresenter presenter;
	private LifecycleListener lifecycleListener;
	private TextView daysAddedText;
	private TextView rightEyePowerText;
	private TextView leftEyePowerText;
	private TextView rightEyeCurvatureText;
	private TextView leftEyeCurvatureText;
	private TextView rightEyeDiameterText;
	private TextView leftEyeDiameterText;
	private TextView dateText;
	private TextView typeText;
	private TextView daysLeftText;
	private PieChart pieChart;
	private LinearLayout fabLayout1;
	private LinearLayout fabLayout2;
	private View dimView;
	private OnEditButtonClickListener editButtonListener;
	/**
	 * These two flags stop a tap or a back press from starting a new slide while one is still
	 * running.
	 */
	private boolean fabMenuOpen = false;
	private boolean fabMenuAnimating = false;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_general, container, false);
	}
	
	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The chart is set up only once, here; showRemainingTime later replaces just its data.
		this.pieChart = view.findViewById(R.id.piechart);
		this.pieChart.getLegend().o();
		this.pieChart.setDescription(null);
		this.pieChart.a(com.github.mikephil.charting.a.b.b_2.d);
		
		// The slice labels take the theme's textColor attribute, 0 is the fallback when the theme
		// lacks it, and recycle() releases the TypedArray.
		final TypedArray a = this.getActivity().obtainStyledAttributes(new int[]{R.attr.textColor});
		final int textColor = a.getColor(0, 0);
		a.recycle();
		this.pieChart.setEntryLabelColor(textColor);
		this.pieChart.setHighlightPerTapEnabled(false);
		this.pieChart.setRotationEnabled(false);
		this.pieChart.setDrawHoleEnabled(true);
		
		// The hole takes the theme's background colour, so the centre of the ring matches the
		// screen.
		final TypedArray b = this.getActivity().obtainStyledAttributes(new int[]{android.R.attr.background});
		final int color = b.getColor(0, 0);
		b.recycle();
		this.pieChart.setHoleColor(color);
		
		this.pieChart.invalidate();
		
		this.daysAddedText = view.findViewById(R.id.textView_daysAdded);
		this.leftEyePowerText = view.findViewById(R.id.textView_leftEyePower);
		this.rightEyePowerText = view.findViewById(R.id.textView_rightEyePower);
		this.leftEyeCurvatureText = view.findViewById(R.id.textView_leftEyeCurvature);
		this.rightEyeCurvatureText = view.findViewById(R.id.textView_rightEyeCurvature);
		this.leftEyeDiameterText = view.findViewById(R.id.textView_leftEyeDiameter);
		this.rightEyeDiameterText = view.findViewById(R.id.textView_rightEyeDiameter);
		this.dateText = view.findViewById(R.id.textView_date);
		this.typeText = view.findViewById(R.id.textView_type);
		this.daysLeftText = view.findViewById(R.id.textView_daysLeft);
		this.fabLayout1 = view.findViewById(R.id.fabLayout1);
		this.fabLayout2 = view.findViewById(R.id.fabLayout2);
		this.dimView = view.findViewById(R.id.dim);
		
		view.findViewById(R.id.fab).setOnClickListener(this);
		view.findViewById(R.id.fab1).setOnClickListener(this);
		view.findViewById(R.id.fab2).setOnClickListener(this);
		view.findViewById(R.id.dim).setOnClickListener(this);
		
		// The presenter is created only after every field is bound, and onResume's refreshData()
		// depends on it existing; checkAddDaysIntent() depends on onAttach having set
		// lifecycleListener.
		this.presenter = new GeneralPresenter(this, AppSettings.getInstance(this.getActivity()));
		this.lifecycleListener.checkAddDaysIntent();
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Unlike the dialogs, this fragment rejects a host that lacks the listener, rethrowing
		// with the host's name. The lifecycle listener has to be MainActivity itself, not just any
		// LifecycleListener.
		try {
			this.editButtonListener = (OnEditButtonClickListener) context;
		} catch (final ClassCastException ignore) {
			throw new ClassCastException(context.toString() + " must implement OnEditButtonClickListener");
		}
		
		try {
			this.lifecycleListener = (MainActivity) context;
		} catch (final ClassCastException ignore) {
			throw new ClassCastException(context.toString() + " must implement LifecycleListener");
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		// These are the same checks for platforms that call only the Activity overload.
		super.onAttach(activity);
		try {
			this.editButtonListener = (OnEditButtonClickListener) activity;
		} catch (final ClassCastException ignore) {
			throw new ClassCastException(activity.toString() + " must implement OnEditButtonClickListener");
		}
		
		try {
			this.lifecycleListener = (MainActivity) activity;
		} catch (final ClassCastException ignore) {
			throw new ClassCastException(activity.toString() + " must implement LifecycleListener");
		}
	}
	
	@Override
	public void hideFAB() {
		// On back: an open menu that has stopped moving closes with the dim hidden, and a closed
		// one passes the press to the activity. While an animation runs, the press is dropped.
		if (presenter.view.isFabMenuOpen() && !presenter.view.isFabMenuAnimating()) {
			presenter.view.closeFabMenu(true);
		} else if (!presenter.view.isFabMenuAnimating()) {
			presenter.view.goBack();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The presenter reloads its data on every return to the screen, so changes made elsewhere
		// show up.
		this.presenter.refreshData();
	}
	
	@Override
	public void onDestroy() {
		// The dim view is hidden and the host notified before the presenter drops its view
		// reference.
		this.hideDim();
		this.presenter.view = null;
		super.onDestroy();
	}
	
	@Override
	public void setAddedDays(int days) {
		this.daysAddedText.setText(this.getResources().getString(R.string.daysAdded, days));
	}
	
	/**
	 * Zero shows the no-defect text. Commas become dots, so "-1,50" from a comma-decimal locale
	 * shows as "-1.50". setRightPower does the same for the right eye.
	 */
	@Override
	public void setLeftPower(double power) {
		final String powerString;
		
		if (power == 0)
			powerString = this.getString(R.string.no_eye_defect);
		else
			powerString = this.getString(R.string.eyePower, power).replace(",", ".");
		
		this.leftEyePowerText.setText(powerString);
	}
	
	@Override
	public void setRightPower(double rightPower) {
		final String rightPowerString;
		
		if (rightPower == 0)
			rightPowerString = this.getString(R.string.no_eye_defect);
		else
			rightPowerString = this.getString(R.string.eyePower, rightPower).replace(",", ".");
		
		this.rightEyePowerText.setText(rightPowerString);
	}
	
	/**
	 * Zero hides the field instead of showing it. The same rule holds for setRightCurvature,
	 * setLeftDiameter and setRightDiameter.
	 */
	@Override
	public void setLeftCurvature(double curvature) {
		if (curvature == 0) {
			this.leftEyeCurvatureText.setVisibility(View.GONE);
		} else {
			this.leftEyeCurvatureText.setVisibility(View.VISIBLE);
			this.leftEyeCurvatureText.setText(this.getString(R.string.eyeCurvature, curvature).replace(",", "."));
		}
	}
	
	@Override
	public void setRightCurvature(double curvature) {
		if (curvature == 0) {
			this.rightEyeCurvatureText.setVisibility(View.GONE);
		} else {
			this.rightEyeCurvatureText.setVisibility(View.VISIBLE);
			this.rightEyeCurvatureText.setText(this.getString(R.string.eyeCurvature, curvature).replace(",", "."));
		}
	}
	
	@Override
	public void setLeftDiameter(final double diameter) {
		if (diameter == 0) {
			this.leftEyeDiameterText.setVisibility(View.GONE);
		} else {
			this.leftEyeDiameterText.setVisibility(View.VISIBLE);
			this.leftEyeDiameterText.setText(this.getString(R.string.eyeDiameter, diameter).replace(",", "."));
		}
	}
	
	@Override
	public void setRightDiameter(double diameter) {
		if (diameter == 0) {
			this.rightEyeDiameterText.setVisibility(View.GONE);
		} else {
			this.rightEyeDiameterText.setVisibility(View.VISIBLE);
			this.rightEyeDiameterText.setText(this.getString(R.string.eyeDiameter, diameter).replace(",", "."));
		}
	}
	
	/**
	 * The chart is hidden for daily lenses, when time is 0 and when time equals period. A
	 * negative time means days past the recommended period.
	 */
	@Override
	public void showRemainingTime(final int time, final int period, final boolean daily) {
		final float timeFloat;
		
		if (daily) {
			this.pieChart.setVisibility(View.GONE);
			return;
		}
		
		final List<i> entries = new ArrayList<>();
		
		if (time < 0) {
			this.pieChart.setVisibility(View.VISIBLE);
			// Overdue case, for example time = -5 and period = 30: 5 / 35 * 100 ≈ 14.29 for the
			// days past the period and 85.71 for the recommended days.
			timeFloat = (float) (-time) / (period - time) * 100;
			entries.add(new i(timeFloat, this.getString(R.string.daysAfterTime)));
			entries.add(new i(100 - timeFloat, this.getString(R.string.daysOfRecommendedUse)));
		} else if (time == 0) {
			this.pieChart.setVisibility(View.GONE);
			return;
		} else {
			// For example time = 10 and period = 30 gives 33.33 left and 66.67 used; the float
			// cast keeps 10 / 30 from truncating to 0. When time == period the result is exactly
			// 100 and the chart is hidden.
			timeFloat = (float) time / period * 100;
			if(timeFloat == 100){
				this.pieChart.setVisibility(View.GONE);
				return;
			}
			this.pieChart.setVisibility(View.VISIBLE);
			entries.add(new i(timeFloat, this.getString(R.string.daysLeft)));
			entries.add(new i(100 - timeFloat, this.getString(R.string.daysOfUse)));
		}
		
		final h dataSet = new h(entries, "Lens");
		// The colours come from the accent and disabled-tab resources, listed in the same order as
		// the two entries above.
		dataSet.a(com.github.mikephil.charting.i.a_2.a(this.getResources(), new int[]{R.color.colorAccent, R.color.tab_disable}));
		
		final g data = new g(dataSet);
		data.e();
		
		this.pieChart.setData(data);
		this.pieChart.g();
		this.pieChart.invalidate();
	}
	
	@Override
	public void setOpenDate(String openDate) {
		this.dateText.setText(this.getString(R.string.openDate, openDate));
	}
	
	@Override
	public void setPeriod(final LensType period) {
		// getIndexNumber() selects the label from the types array, so the enum's indexes must stay
		// within that array and in its order.
		this.typeText.setText(this.getString(R.string.type, this.getResources().getStringArray(R.array.types)[period.getIndexNumber()]));
	}
	
	@Override
	public void setDaysLeft(int count) {
		// A negative count means the lenses are overdue: for example, -3 selects the after-time
		// plural and uses 3 as both the quantity and the shown number.
		if (count < 0)
			this.daysLeftText.setText(this.getResources().getQuantityString(R.plurals.daysLeft_tw_after_time, -count, -count));
		else
			this.daysLeftText.setText(this.getResources().getQuantityString(R.plurals.daysLeft_tw, count, count));
	}
	
	/**
	 * Toggles the FAB menu. A second press closes it. Opening it slides both layouts up by fab_1
	 * and fab_2, shows the dim view and notifies the host through showDim().
	 */
	@Override
	public void toggleFabMenu() {
		if (this.fabMenuOpen) {
			this.closeFabMenu(true);
		} else {
			// The flag is set before the slide starts, so the listener left on fabLayout2 by an
			// earlier closeFabMenu() treats this animation as an opening.
			this.fabMenuOpen = true;
			
			this.showDim();
			
			// Each layout slides up by its own dimension and is made visible so the slide can be
			// seen; closeFabMenu() returns both to 0 and GONE.
			this.fabLayout1.animate().translationY(-this.getResources().getDimension(R.dimen.fab_1));
			this.fabLayout2.animate().translationY(-this.getResources().getDimension(R.dimen.fab_2));
			this.fabLayout1.setVisibility(View.VISIBLE);
			this.fabLayout2.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Closes the menu. When the flag is true, hideDim() runs once the closing animation ends, which
	 * hides the dim view and notifies the host.
	 */
	@Override
	public void closeFabMenu(final boolean hideDim) {
		// Clearing the flag before the animation lets onAnimationEnd recognise a closing slide.
		this.fabMenuOpen = false;
		
		this.fabLayout1.animate().translationY(0);
		// ViewPropertyAnimator keeps this listener for later animations of fabLayout2, so openings
		// from toggleFabMenu() also pass through it. fabMenuOpen tells the two directions apart.
		this.fabLayout2.animate().translationY(0).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationCancel(final Animator arg0) {
			}
			
			@Override
			public void onAnimationEnd(final Animator arg0) {
				if (!GeneralFragment.this.fabMenuOpen) {
					GeneralFragment.this.fabLayout1.setVisibility(View.GONE);
					GeneralFragment.this.fabLayout2.setVisibility(View.GONE);
					
					// hideDim comes from the latest closeFabMenu call, because each call replaces
					// the listener; it only matters when the menu ends up closed.
					if (hideDim) {
						GeneralFragment.this.hideDim();
					}
				}
				// The flag is reset in both directions, so taps and back presses are accepted
				// again only once the slide has finished.
				GeneralFragment.this.fabMenuAnimating = false;
			}
			
			@Override
			public void onAnimationRepeat(final Animator arg0) {
			}
			
			@Override
			public void onAnimationStart(final Animator arg0) {
				GeneralFragment.this.fabMenuAnimating = true;
				// When closing, the first child of each layout is hidden at the start instead of
				// sliding down with it; an opening shows them again.
				if (!GeneralFragment.this.fabMenuOpen) {
					GeneralFragment.this.fabLayout1.getChildAt(0).setVisibility(View.INVISIBLE);
					GeneralFragment.this.fabLayout2.getChildAt(0).setVisibility(View.INVISIBLE);
				} else {
					GeneralFragment.this.fabLayout1.getChildAt(0).setVisibility(View.VISIBLE);
					GeneralFragment.this.fabLayout2.getChildAt(0).setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	@Override
	public boolean isFabMenuOpen() {
		return this.fabMenuOpen;
	}
	
	@Override
	public boolean isFabMenuAnimating() {
		return this.fabMenuAnimating;
	}
	
	@Override
	public void goBack() {
		// This hands the press to the activity's own back handling, which may leave the screen.
		this.getActivity().onBackPressed();
	}
	
	@Override
	public void showAddDaysDialog() {
		final DialogFragment fragment = new AddDaysDialogFragment();
		fragment.show(this.getFragmentManager(), "addDaysFragment");
		com.crashlytics.android.a.b.c().a(new n("addDaysDialog request"));
	}
	
	@Override
	public void showShortenDaysDialog() {
		final DialogFragment fragment = new ShortenDaysDialogFragment();
		fragment.show(this.getFragmentManager(), "removeDaysFragment");
		com.crashlytics.android.a.b.c().a(new n("removeDaysDialog request"));
	}
	
	@Override
	public void hideDim() {
		this.dimView.setVisibility(View.GONE);
		// Every change to the dim view's visibility is passed on to the host, including the one in
		// onDestroy.
		this.editButtonListener.onDimHidden();
	}
	
	@Override
	public void showDim() {
		this.dimView.setVisibility(View.VISIBLE);
		this.editButtonListener.onDimShown();
	}
	
	/**
	 * fab1 and fab2 close the menu with false, so hideDim() is skipped: the dim view stays visible
	 * while the dialog opens.
	 */
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
			case R.id.fab:
				// A press during an animation is ignored, so a second tap cannot start a new slide
				// partway through.
				if (!presenter.view.isFabMenuAnimating())
					presenter.view.toggleFabMenu();
				break;
			case R.id.fab1:
				presenter.view.closeFabMenu(false);
				// The dialog opens at once, without waiting for the closing slide to end.
				presenter.view.showShortenDaysDialog();
				break;
			case R.id.fab2:
				presenter.view.closeFabMenu(false);
				presenter.view.showAddDaysDialog();
				break;
			case R.id.dim:
				// A tap on the dim view acts only on an open menu that has stopped moving.
				if (presenter.view.isFabMenuOpen() && !presenter.view.isFabMenuAnimating())
					presenter.view.closeFabMenu(true);
				break;
		}
	}
	
	@Override
	public void showMessage(final int message, final int timeout) {
		this.showSnackbar(this.getString(message), timeout);
	}
	
	@Override
	public void showQuantityMessage(final int message, final int daysToSet) {
		// daysToSet serves both to pick the plural form and as the number formatted into it.
		this.showSnackbar(this.getResources().getQuantityString(message, daysToSet, daysToSet), Snackbar.LENGTH_SHORT);
	}
	
	private void showSnackbar(final String message, final int timeout) {
		// After the view is destroyed, getView() returns null and the message is dropped.
		if (this.getView() == null) return;
		
		Snackbar.make(this.getView(), message, timeout).show();
	}
	
	/**
	 * These are the host callbacks for the dim view; onAttach refuses any host that does not
	 * implement them.
	 */
	public interface OnEditButtonClickListener {
		void onDimHidden();
		void onDimShown();
	}
	
}
