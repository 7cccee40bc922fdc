/*
 * Shows the dialog for extending the lens period. Building the dialog cancels the reminder
 * notification. The confirm button passes the raw text of the days field to the host's
 * DialogListener, and each dismissal reports back through onDialogDismissed. onAttach finds the
 * host by casting, and onDetach drops it, so the callbacks are skipped whenever no listener is
 * set.
 */
package space.pkk0.contactlensesreminder.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import space.pkk0.contactlensesreminder.R;
import space.pkk0.contactlensesreminder.listeners.DialogListener;
import space.pkk0.contactlensesreminder.utils.ReminderNotifier;

public final class AddDaysDialogFragment extends DialogFragment {
	private DialogListener listener;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			this.listener = (DialogListener) context;
		} catch (ClassCastException e) {
			// The host does not implement DialogListener; the dialog works without it.
		}
	}
	
	/**
	 * This overload covers platforms that call only the Activity version; where both run, the
	 * second cast repeats the first.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			this.listener = (DialogListener) activity;
		} catch (ClassCastException e) {
			// The host does not implement DialogListener; the dialog works without it.
		}
	}
	
	@Override
	public void onDetach() {
		// Clearing the listener here means a click or dismissal that arrives after detaching calls
		// nothing.
		this.listener = null;
		super.onDetach();
	}
	
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		// This runs every time the dialog is built, including when it is rebuilt after a
		// configuration change.
		final ReminderNotifier notifier = new ReminderNotifier(getActivity());
		notifier.cancelNotification();
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		@SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.dialog_edit_days, null);
		
		builder.setView(dialogView)
				.setPositiveButton(R.string.extend, (dialogInterface, i) -> this.onAddDaysConfirmed(dialogView, dialogInterface, i))
				.setNegativeButton(R.string.cancel, (dialogInterface, i) -> this.onAddDaysCancelled(dialogInterface, i))
				.setTitle(R.string.extend_validity_of_lenses);
		
		final AlertDialog dialog = builder.create();
		
		// With the window dim cleared, the dialog adds no shade of its own; the host's dim view
		// stays visible because the FAB buttons close the menu without hiding it.
		if (dialog.getWindow() != null) dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		return dialog;
	}
	
	private void onAddDaysConfirmed(final View dialog, final DialogInterface dialogInterface, final int i) {
		if (this.listener == null)
			return;
		// The text goes out unparsed, so an empty field arrives as an empty string and checking is
		// left to the listener.
		this.listener.onExtendDays(((EditText) dialog.findViewById(R.id.editText_editedDays)).getText().toString());
	}
	
	private void onAddDaysCancelled(final DialogInterface dialogInterface, final int i) {
		this.getDialog().cancel();
	}
	
	@Override
	public void onDismiss(final DialogInterface dialogInterface) {
		super.onDismiss(dialogInterface);
		// Dismissal follows both buttons, so on confirm onDialogDismissed comes after
		// onExtendDays.
		if (this.listener == null)
			return;
		this.listener.onDialogDismissed();
	}
}
