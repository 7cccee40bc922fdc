package space.pkk0.contactlensesreminder.activities.themed;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import space.pkk0.contactlensesreminder.theme.ThemeResolver;

/**
 * Base activity that applies the theme from ThemeResolver and recreates itself on resume if the
 * resolved theme has changed since it was applied.
 */
public abstract class ThemedActivity extends AppCompatActivity {
	
	private ThemeResolver themeHelper;
	private int appliedTheme;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		this.themeHelper = new ThemeResolver(this);
		// The resolver is created first so that setTheme records this theme. The theme is set
		// before super.onCreate so the window is built with it.
		this.setTheme(this.themeHelper.resolveTheme());
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void setTheme(final int resid) {
		super.setTheme(resid);
		
		// Only themes applied after the resolver exists are remembered.
		if (this.themeHelper == null) return;
		
		this.appliedTheme = resid;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Recreate the activity when the theme setting changed in the meantime.
		if(this.appliedTheme != this.themeHelper.resolveTheme())
			recreate();
	}
	
}
