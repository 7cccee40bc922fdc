/*
 * Runs the first-start setup: if current lenses are already stored it goes straight to
 * MainActivity, otherwise it shows three pages in a ViewPager with dots, back and next buttons.
 * The second page holds the lens inputs and the third summarises them. WelcomePagerAdapter keeps
 * the widgets of the pages it inflates, and the activity's CounterView getters read through those
 * fields. Selecting the last page validates the inputs and, on success, builds presenter.entry and
 * sets presenter.inputValid; the next button saves that entry only when the flag is set, then
 * opens MainActivity.
 */
package space.pkk0.contactlensesreminder.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.a.m;

import java.util.Calendar;

import space.pkk0.contactlensesreminder.R;
import space.pkk0.contactlensesreminder.data.AppSettings;
import space.pkk0.contactlensesreminder.data.EyeParams;
import space.pkk0.contactlensesreminder.data.LensEntry;
import space.pkk0.contactlensesreminder.presenter.WelcomePresenter;
import space.pkk0.contactlensesreminder.views.CounterView;

@SuppressWarnings({"InstantiationOfUtilityClass", "ConstantConditions"})
public class WelcomeActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, CounterView {

    // One layout per page; its length sets both the adapter's page count and the number of dots,
    // and a layout's index is its page position.
    private final int[] pageLayouts = {R.layout.welcome_screen_1, R.layout.welcome_screen_2, R.layout.welcome_screen_3};

    private ViewPager pager;
    private LinearLayout dotsLayout;

    private ImageButton nextButton;
    private ImageButton backButton;
    WelcomePresenter presenter;
    private WelcomePagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new WelcomePresenter(this, AppSettings.getInstance(this));
        // Returning users skip the wizard: openMainActivity finishes this activity, the layout is
        // never set, and the view fields stay null.
        if (presenter.settings.getCurrentLenses() != null) {
            openMainActivity();
            return;
        }
        setContentView(R.layout.activity_welcome);
        //noinspection ConstantConditions
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        pager = (ViewPager) findViewById(R.id.view_pager);
        nextButton = (ImageButton) findViewById(R.id.button_next);
        backButton = (ImageButton) findViewById(R.id.button_back);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        // Dots depend only on pageLayouts, so the first one can be lit before the adapter is
        // attached.
        selectDot(0);
        adapter = new WelcomePagerAdapter();
        pager.setAdapter(adapter);
        // Runs on every page change, including coming back, so the summary is rechecked each time
        // the last page is selected.
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                WelcomePresenter welcomePresenter = presenter;
                welcomePresenter.view.hideKeyboard();
                welcomePresenter.view.selectDot(i);
                if (i == 0) {
                    welcomePresenter.view.hideBackButton();
                } else {
                    welcomePresenter.view.showBackButton();
                }
                if (i == welcomePresenter.view.getPageCount() - 1) {
                    // the summary page validates the entered data
                    int unsetPowers = 0;
                    // The summary starts in the error state with next hidden and the flag cleared.
                    // It switches to success only if at least one power is set and a type and date
                    // are chosen. An entry from an earlier successful visit stays in
                    // presenter.entry but cannot be saved while the flag is false.
                    welcomePresenter.inputValid = false;
                    welcomePresenter.view.hideNextButton();
                    welcomePresenter.view.showSummaryError();
                    if (welcomePresenter.view.getLeftPower() == 0.0) {
                        unsetPowers = 1;
                    }
                    if ((welcomePresenter.view.getRightPower() == 0.0 ? unsetPowers + 1 : unsetPowers) != 2
                            && welcomePresenter.view.getPeriodValue() != null
                            && welcomePresenter.view.getOpenDate() != 0L) {
                        welcomePresenter.inputValid = true;
                        welcomePresenter.view.showNextButton();
                        welcomePresenter.view.showSummarySuccess();
                        // A fresh entry is built from the current widget values, so edits made
                        // after an earlier visit to the summary are picked up.
                        welcomePresenter.entry = new LensEntry();
                        welcomePresenter.entry.leftEye = new EyeParams(welcomePresenter.view.getLeftPower(),
                                welcomePresenter.view.getLeftCurvature(), welcomePresenter.view.getLeftDiameter());
                        welcomePresenter.entry.rightEye = new EyeParams(welcomePresenter.view.getRightPower(),
                                welcomePresenter.view.getRightCurvature(), welcomePresenter.view.getRightDiameter());
                        welcomePresenter.entry.startDate = welcomePresenter.view.getOpenDate();
                        welcomePresenter.entry.type = welcomePresenter.view.getPeriodValue();
                    }
                } else {
                    welcomePresenter.view.showNextButton();
                }
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        nextButton.setOnClickListener(this::onNextClick);
        backButton.setOnClickListener(this::onBackClick);
        // The next button starts with a full turn over 800 ms plus the zoom_out animation.
        nextButton.animate().rotation(360).setDuration(800);
        nextButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_out));
        com.crashlytics.android.a.b.c().a(new m().a("WelcomeActivity"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against a missing presenter, then drops its reference to this activity.
        if (presenter == null) {
            return;
        }
        presenter.view = null;
    }

    @SuppressWarnings("unused")
    private void onNextClick(View view) {
        // Next moves forward one page, and only the last page can save.
        if (presenter.view.getPage() < presenter.view.getPageCount() - 1) {
            presenter.view.nextPage();
            return;
        }
        // On the last page, saving depends on the flag set during validation in onPageSelected;
        // the stored entry becomes the current lenses, is persisted, and MainActivity opens.
        if (presenter.inputValid) {
            presenter.settings.currentLenses = presenter.entry;
            presenter.settings.saveCurrentLenses();
            presenter.view.openMainActivity();
            return;
        }
        presenter.view.showToast("Man, slow down...");
    }

    @SuppressWarnings("unused")
    private void onBackClick(View view) {
        presenter.view.previousPage();
    }

    public void onDatePickerDialogButtonClick(View view) {
        presenter.view.showDatePicker();
    }

    // Html.fromHtml with a mode flag exists from Android N on; older releases use the
    // single-argument form.
    private static Spanned bulletText() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY);
        } else {
            //noinspection deprecation
            return Html.fromHtml("&#8226;");
        }
    }

    @Override
    public final void openMainActivity() {
        // finish removes the wizard from the back stack, so Back from MainActivity does not return
        // here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public final int getPage() {
        return pager.getCurrentItem();
    }

    @Override
    public final void selectDot(int pos) {
        // The dots are rebuilt on each call: all are removed, one TextView per page is added in
        // the dark colour, and only the dot at pos gets the light colour; pos must be below the
        // page count.
        TextView[] dots = new TextView[pageLayouts.length];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(bulletText());
            dots[i].setTextSize(35);
            dots[i].setTextColor(ContextCompat.getColor(this, R.color.dotDark));
            dotsLayout.addView(dots[i]);
        }
        if (dots.length > 0) {
            dots[pos].setTextColor(ContextCompat.getColor(this, R.color.dotLight));
        }
    }

    @Override
    public final void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideBackButton() {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between pages.
        backButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void hideNextButton() {
        nextButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final int getPageCount() {
        // The adapter has the same page count, so index count-1, which is 2, is the summary
        // page whose views are bound in case 2 below.
        return pageLayouts.length;
    }

    private void goToPage(int pageId) {
        pager.setCurrentItem(pageId);
    }

    @Override
    public final void nextPage() {
        // No bound check here; onNextClick calls it only before the last page.
        goToPage(pager.getCurrentItem() + 1);
    }

    @Override
    public final void leave() {
        finish();
    }

    @Override
    public final void previousPage() {
        // onBackPressed calls this only when not on the first page, and the back button is hidden
        // there.
        goToPage(pager.getCurrentItem() - 1);
    }

    @Override
    public final double getLeftPower() {
        return adapter.getLeftPower();
    }

    @Override
    public final double getRightPower() {
        return adapter.getRightPower();
    }

    // These read the spinners the adapter bound for the input page; position 0 reads as 0, and
    // other items must parse as numbers.
    @Override
    public final double getLeftCurvature() {
        double offsetC;
        if (adapter.leftCurvatureSpinner.getSelectedItemPosition() == 0) {
            offsetC = 0;
        } else {
            offsetC = Double.valueOf(adapter.leftCurvatureSpinner.getSelectedItem().toString());
        }
        return offsetC;
    }

    @Override
    public final double getRightCurvature() {
        double offsetD;
        if (adapter.rightCurvatureSpinner.getSelectedItemPosition() == 0) {
            offsetD = 0;
        } else {
            offsetD = Double.valueOf(adapter.rightCurvatureSpinner.getSelectedItem().toString());
        }
        return offsetD;
    }

    @Override
    public final double getLeftDiameter() {
        double offsetE;
        if (adapter.leftDiameterSpinner.getSelectedItemPosition() == 0) {
            offsetE = 0;
        } else {
            offsetE = Double.valueOf(adapter.leftDiameterSpinner.getSelectedItem().toString());
        }
        return offsetE;
    }

    @Override
    public final double getRightDiameter() {
        double offsetF;
        if (adapter.rightDiameterSpinner.getSelectedItemPosition() == 0) {
            offsetF = 0;
        } else {
            offsetF = Double.valueOf(adapter.rightDiameterSpinner.getSelectedItem().toString());
        }
        return offsetF;
    }

    @Override
    public final void setDate(int year, int month, int dayOfMonth) {
        // The month arrives 0-based and is written 1-based, which getOpenDate expects.
        adapter.openDateView.setText(getResources().getString(R.string.openDate_format, dayOfMonth, month + 1, year));
    }

    @Override
    public final long getOpenDate() {
        // Same parsing as in the date setter's format: the third space-separated word is read as
        // day/month/year, the month goes back to 0-based, and the current time of day is kept.
        long timeLeft;
        if (TextUtils.isEmpty(adapter.openDateView.getText().toString())) {
            timeLeft = 0;
        } else {
            String[] dateParts = adapter.openDateView.getText().toString().split(" ")[2].split("/");
            Calendar openDate = Calendar.getInstance();
            openDate.set(Integer.valueOf(dateParts[2]),
                    Integer.valueOf(dateParts[1]) - 1,
                    Integer.valueOf(dateParts[0]));
            timeLeft = openDate.getTimeInMillis();
        }
        return timeLeft;
    }

    // This puts the summary into its error state, and showSummarySuccess switches it to success.
    @Override
    public final void showSummaryError() {
        // Relies on the summary views bound when the adapter inflated the last page.
        adapter.summaryIcon.setImageDrawable(ContextCompat.getDrawable(getApplication(), R.drawable.error));
        adapter.summaryIcon.setVisibility(View.VISIBLE);
        adapter.summaryText.setText(getResources().getString(R.string.welcome_screen3_text_error_title));
        adapter.summaryTextMore.setVisibility(View.VISIBLE);
    }

    @Override
    public final void showSummarySuccess() {
        adapter.summaryIcon.setImageDrawable(ContextCompat.getDrawable(getApplication(), R.drawable.success));
        adapter.summaryIcon.setVisibility(View.VISIBLE);
        adapter.summaryText.setText(getResources().getString(R.string.welcome_screen3_text));
        adapter.summaryTextMore.setVisibility(View.GONE);
    }

    @Override
    public final void showDatePicker() {
        Calendar now = Calendar.getInstance();
        new DatePickerDialog(this,
                this,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH))
                .show();
    }

    @Override
    public final EyeParams.LensType getPeriodValue() {
        EyeParams.LensType period;
        // Position 0 is the unset entry and gives null; others shift down by one, so position 3
        // gives the type at index 2.
        if (adapter.periodSpinner.getSelectedItemPosition() == 0) {
            period = null;
        } else {
            period = EyeParams.LensType.getFromPosition(adapter.periodSpinner.getSelectedItemPosition() - 1);
        }
        return period;
    }

    @Override
    public final void showNextButton() {
        nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideKeyboard() {
        // With no focused view there is no window token to pass, and a null manager cannot be
        // used, so both cases return early.
        View currentFocus = getCurrentFocus();
        if (currentFocus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // Without a presenter, Back does nothing.
        if (this.presenter == null) {
            return;
        }
        // Back steps one page back. On the first page, leave ends the activity without saving
        // anything.
        if (presenter.view.getPage() != 0) {
            presenter.view.previousPage();
            return;
        }
        presenter.view.leave();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
        presenter.view.setDate(y, m, d);
    }

    // Inflates each page and, for positions 1 and 2, stores their widgets in fields that the outer
    // activity reads; instantiateItem rebinds them each time a page is inflated, and destroyItem
    // leaves them set.
    final class WelcomePagerAdapter extends PagerAdapter {

        private EditText leftPowerEdit;
        private EditText rightPowerEdit;

        Spinner leftCurvatureSpinner;
        Spinner rightCurvatureSpinner;
        Spinner leftDiameterSpinner;
        Spinner rightDiameterSpinner;
        Spinner periodSpinner;

        TextView openDateView;

        ImageView summaryIcon;
        TextView summaryText;
        TextView summaryTextMore;

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater layoutInflater = LayoutInflater.from(container.getContext());
            // The layout is inflated without attaching and then added to the container, and the
            // same view is returned as the page key, which isViewFromObject compares by identity.
            View layout = layoutInflater.inflate(pageLayouts[position], container, false);
            switch (position) {
                case 1:
                    leftPowerEdit = (EditText) layout.findViewById(R.id.editText_leftEyePower);
                    rightPowerEdit = (EditText) layout.findViewById(R.id.editText_rightEyePower);
                    leftCurvatureSpinner = (Spinner) layout.findViewById(R.id.spinner_leftEyeCurvature);
                    rightCurvatureSpinner = (Spinner) layout.findViewById(R.id.spinner_rightEyeCurvature);
                    leftDiameterSpinner = (Spinner) layout.findViewById(R.id.spinner_leftEyeDiameter);
                    rightDiameterSpinner = (Spinner) layout.findViewById(R.id.spinner_rightEyeDiameter);
                    periodSpinner = (Spinner) layout.findViewById(R.id.spinner_type);
                    openDateView = (TextView) layout.findViewById(R.id.textView_openDate);
                    break;
                case 2:
                    summaryIcon = (ImageView) layout.findViewById(R.id.imageView_summaryIcon);
                    summaryText = (TextView) layout.findViewById(R.id.textView_summaryText);
                    summaryTextMore = (TextView) layout.findViewById(R.id.textView_summaryTextMore);
                    break;
            }
            container.addView(layout);
            return layout;
        }

        @Override
        public final int getCount() {
            return pageLayouts.length;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            final View view = (View) object;
            container.removeView(view);
        }

        final double getLeftPower() {
            // Any exception, including one from empty or unparsable text, gives 0, the unset power
            // value.
            try {
                return Double.valueOf(leftPowerEdit.getText().toString());
            } catch (Exception e) {
                return 0.d;
            }
        }

        final double getRightPower() {
            try {
                return Double.valueOf(rightPowerEdit.getText().toString());
            } catch (Exception e) {
                return 0.d;
            }
        }
    }
}
