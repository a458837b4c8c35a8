// Stand-in for androidx.recyclerview:recyclerview-selection (not served here). A long press on an
// item selects it; while anything is selected, a tap on an item toggles it.
package androidx.recyclerview.selection;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class SelectionTracker<K> {
    private final Set<K> selection = new LinkedHashSet<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();
    private final RecyclerView recyclerView;
    private final ItemKeyProvider<K> keyProvider;
    private boolean longPressed;

    private SelectionTracker(RecyclerView recyclerView, ItemKeyProvider<K> keyProvider, ItemDetailsLookup<K> lookup) {
        this.recyclerView = recyclerView;
        this.keyProvider = keyProvider;
        GestureDetector detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                ItemDetailsLookup.ItemDetails<K> details = lookup.getItemDetails(e);
                if (details != null) {
                    longPressed = true;
                    if (!selection.contains(details.getSelectionKey())) {
                        toggle(details.getSelectionKey());
                    }
                }
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    longPressed = false;
                }
                detector.onTouchEvent(e);
                if (e.getActionMasked() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // The press that selected an item, or a tap while items are selected, is no click.
                if (longPressed) {
                    longPressed = false;
                    return true;
                }
                ItemDetailsLookup.ItemDetails<K> details = lookup.getItemDetails(e);
                if (details != null && !selection.isEmpty()) {
                    toggle(details.getSelectionKey());
                    return true;
                }
                return false;
            }
        });
    }

    public boolean isSelected(K key) {
        return selection.contains(key);
    }

    public boolean hasSelection() {
        return !selection.isEmpty();
    }

    /** The selected keys, in the order they were selected. */
    public Set<K> getSelection() {
        // A copy is returned here, so later changes do not show in it; the library returns a live
        // Selection, not a Set.
        return new LinkedHashSet<>(selection);
    }

    public boolean clearSelection() {
        if (selection.isEmpty()) {
            return false;
        }
        for (K key : new ArrayList<>(selection)) {
            toggle(key);
        }
        return true;
    }

    public void addObserver(SelectionObserver<K> observer) {
        observers.add(observer);
    }

    private void toggle(K key) {
        boolean selected = selection.add(key) || !selection.remove(key);
        int position = keyProvider.getPosition(key);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null && position != RecyclerView.NO_POSITION) {
            adapter.notifyItemChanged(position);
        }
        for (SelectionObserver<K> observer : observers) {
            observer.onItemStateChanged(key, selected);
            observer.onSelectionChanged();
        }
    }

    public abstract static class SelectionObserver<K> {
        public void onItemStateChanged(K key, boolean selected) {
        }

        public void onSelectionChanged() {
        }
    }

    public static final class Builder<K> {
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> lookup;

        /**
         * The selection id and storage strategy are dropped here, so nothing saves or restores the
         * selection; in the library they let the tracker keep it across instance state.
         */
        public Builder(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                       ItemDetailsLookup<K> lookup, StorageStrategy<K> storage) {
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.lookup = lookup;
        }

        public SelectionTracker<K> build() {
            return new SelectionTracker<>(recyclerView, keyProvider, lookup);
        }
    }
}
