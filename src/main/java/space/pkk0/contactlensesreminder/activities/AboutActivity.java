/*
 * Shows the About screen: it fills in the version text, reports the screen name, and lets the user
 * write to the developer by e-mail. A contact button click goes through the presenter's view field
 * to refresh(), which fires a mailto ACTION_VIEW intent and falls back to a Snackbar when no app
 * can handle it. onDestroy clears that field.
 */
package space.pkk0.contactlensesreminder.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.a.m;

import space.pkk0.contactlensesreminder.R;
import space.pkk0.contactlensesreminder.activities.themed.ThemedActivity;
import space.pkk0.contactlensesreminder.presenters.AboutPresenter;
import space.pkk0.contactlensesreminder.views.Refreshable;

/**
 * {@link android.app.Activity} related to the About page.
 */
public class AboutActivity extends ThemedActivity implements Refreshable {
    private AboutPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The presenter is built with this activity; contactButtonClick later reaches refresh()
        // only through the presenter's view field.
        presenter = new AboutPresenter(this);

        // The version shown is the R.string.version format with the constant "1.1.1 Stable" filled
        // in, not a value read at runtime.
        String versionString = getResources().getString(R.string.version, "1.1.1 Stable");

        ((TextView) findViewById(R.id.textView_version)).setText(versionString);

        // Passes the string "AboutActivity" to the same call chain MainActivity uses on each tab
        // switch.
        com.crashlytics.android.a.b.c().a(new m().a("AboutActivity"));
    }

    @Override
    public void onDestroy() {
        // Clears the presenter's view reference before the activity goes away, so the presenter no
        // longer holds this screen.
        presenter.view = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up just finishes this activity, returning to whichever screen opened it.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens an e-mail app to contact the developer, or shows a Snackbar with the info that user
     * doesn't have any e-mail app installed.
     */
    @Override
    public final void refresh() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("mailto:contact@lensesreminder.example"));
        try {
            // Throws ActivityNotFoundException when no installed app handles mailto, which is
            // caught below.
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            // The Snackbar is anchored to the activity_about root view and tells the user no
            // e-mail client was found.
            Snackbar.make(findViewById(R.id.activity_about), getResources().getString(
                    R.string.no_email_client), Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    public void contactButtonClick(View view) {
        // Goes through the presenter's view field rather than calling refresh() directly, so the
        // click depends on that field still being set.
        presenter.view.refresh();
    }
}
