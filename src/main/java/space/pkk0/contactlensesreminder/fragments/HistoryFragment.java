/*
 * Lists the saved lens history in a RecyclerView and swaps in an empty view whenever the adapter
 * holds no entries. A long press on a row opens a confirmation dialog. Confirming removes the
 * entry from the stored list, saves it and removes the row from the adapter. The presenter is
 * built in onViewCreated and its references are cleared in onDestroy.
 */
package space.pkk0.contactlensesreminder.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import space.pkk0.contactlensesreminder.R;
import space.pkk0.contactlensesreminder.history.HistoryAdapter;
import space.pkk0.contactlensesreminder.listeners.LensesRowListener;
import space.pkk0.contactlensesreminder.data.AppSettings;
import space.pkk0.contactlensesreminder.data.LensEntry;
import space.pkk0.contactlensesreminder.presenters.HistoryPresenter;
import space.pkk0.contactlensesreminder.views.LensListView;

public final class HistoryFragment extends Fragment implements LensesRowListener, LensListView {

    public HistoryPresenter presenter;
    /**
     * This adapter receives row long-presses through rowListener, and the data observer watches it
     * to toggle the empty view.
     */
    HistoryAdapter adapter;
    RecyclerView recyclerView;
    LinearLayout emptyView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.emptyView = view.findViewById(R.id.empty);

        this.adapter = new HistoryAdapter(this.getActivity());
        this.adapter.rowListener = this;

        // Shows the empty view instead of the list while the history has no entries.
        this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                super.onChanged();
                this.updateEmptyState();
            }

            @Override
            public void onItemRangeInserted(final int positionStart, final int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                this.updateEmptyState();
            }

            @Override
            public void onItemRangeRemoved(final int fromPosition, final int itemCount) {
                super.onItemRangeRemoved(fromPosition, itemCount);
                this.updateEmptyState();
            }

            // This runs on full refreshes, inserts and removals; once the last entry is removed
            // the count is 0 and the empty view replaces the list.
            private void updateEmptyState() {
                final boolean empty = HistoryFragment.this.adapter.getItemCount() == 0;
                HistoryFragment.this.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                HistoryFragment.this.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            }
        });

        this.recyclerView = view.findViewById(R.id.fragment_history_recyclerview);
        // Fixed size is declared, so changes to the rows do not trigger a relayout of the
        // RecyclerView itself.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        this.recyclerView.setAdapter(this.adapter);

        final AppSettings settings = AppSettings.getInstance(this.getActivity());

        this.presenter = new HistoryPresenter(this, settings);
        // The list passed here is presenter.settings.history, and setItems stores it without
        // copying, so the adapter and removeEntry work on the same list.
        this.presenter.view.setItems(this.presenter.settings.history);
    }

    @Override
    public void onDestroy() {
        // Both references are cleared, so the presenter keeps neither this fragment nor the
        // settings after destruction.
        this.presenter.view = null;
        this.presenter.settings = null;
        super.onDestroy();
    }

    @Override
    public void setItems(final List<LensEntry> items) {
        this.adapter.lenses = items;
        this.adapter.notifyDataSetChanged();
        // The list shows only when there are entries; the empty view takes its place otherwise.
        this.recyclerView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void selectItem(final int position) {
        // position is captured by the lambdas, so confirming removes the row that was
        // long-pressed.
        new AlertDialog.Builder(this.getActivity())
                .setIcon(R.drawable.ic_delete)
                .setTitle(this.getString(R.string.removal))
                .setMessage(this.getString(R.string.history_item_removal_message))
                .setPositiveButton(this.getString(R.string.yes), (dialogInterface, i) -> this.removeEntry(position, dialogInterface, i))
                .setNegativeButton(this.getString(R.string.cancel), (dialogInterface, i) -> dismissDialog(dialogInterface, i)).show();

    }

    private void removeEntry(int position, DialogInterface dialogInterface, int i) {
        final AppSettings settings = presenter.settings;
        // The order matters: the entry leaves the shared list before notifyItemRemoved, so the
        // adapter's count already matches the list, and the save stores the shortened list.
        settings.history.remove(position);
        settings.saveHistory();
        presenter.view.removeItem(position);
    }

    private static void dismissDialog(final DialogInterface dialogInterface, final int i) {
        dialogInterface.dismiss();
    }

    @Override
    public void removeItem(final int position) {
        this.adapter.notifyItemRemoved(position);
    }

    @Override
    public void refreshList() {
        // This rebinds every row, for changes that are not a single removal.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRowLongClicked(final int position) {
        // The long-press goes through the presenter's view reference, which opens the confirmation
        // dialog.
        this.presenter.view.selectItem(position);
    }

}
