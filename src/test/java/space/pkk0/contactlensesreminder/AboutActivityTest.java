/*
 * Builds the About activity and checks the version line. It then presses the contact button twice:
 * first with no app able to take a mailto view intent, expecting a snackbar, then after
 * registering one, expecting that intent to be started.
 */
package space.pkk0.contactlensesreminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import space.pkk0.contactlensesreminder.activities.AboutActivity;

/** Job 11: the About page. */
public class AboutActivityTest extends AppTestCase {

    @Test
    public void contactOpensMailAppOrSaysThereIsNone() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.1.1 Stable",
                ((TextView) activity.findViewById(R.id.textView_version)).getText());

        // Makes startActivity fail when nothing resolves the intent, so the no-app branch runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.contactButtonClick(null);
        assertEquals("No e-mail app found", snackbarText(activity));

        Intent mail = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:contact@lensesreminder.example"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "mail.app";
        app.activityInfo.name = "mail.app.Compose";
        // Registers a resolver for exactly this intent, so the second click starts it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(mail, app);
        activity.contactButtonClick(null);
        assertEquals(mail.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
