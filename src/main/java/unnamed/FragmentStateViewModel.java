/*
 * Keeps fragment state that has to outlive a configuration change, keyed by each fragment's mWho
 * string: retained fragments, one nested instance per child fragment, and one ViewModelStore per
 * fragment. Top-level instances come from getInstance with FACTORY. Nested ones are created lazily
 * by getChildNonConfig, forming a tree that removeStateFor walks depth-first when a fragment's
 * state is discarded. The stateSaved flag freezes the set of retained fragments, while the
 * destroyed, stopped and retainInstance fields together decide shouldDestroy.
 */
package unnamed;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class FragmentStateViewModel extends ModelBase {
    /**
     * Every instance built through this factory, which getInstance uses, has retainInstance set to
     * true.
     */
    public static final androidx.lifecycle.l.b FACTORY = new androidx.lifecycle.l.b() {
        @Override
        public <T extends ModelBase> T a(Class<T> modelClass) {
            return (T) new FragmentStateViewModel(true);
        }
    };
    /**
     * Copied into each child created by getChildNonConfig and consulted by shouldDestroy.
     */
    public final boolean retainInstance;
    public final HashMap<String, Fragment> fragments;
    public final HashMap<String, FragmentStateViewModel> childNonConfigs;
    public final HashMap<String, ViewModelStore> viewModelStores;
    /**
     * Set by onCleared, including when a parent clears this instance through removeStateFor.
     */
    public boolean destroyed;
    public boolean stopped;
    /**
     * While true, addFragment and removeFragment leave the fragments map unchanged and only log.
     */
    public boolean stateSaved;

    public FragmentStateViewModel(boolean retainInstance) {
        this.retainInstance = retainInstance;
        this.fragments = new HashMap<>();
        this.childNonConfigs = new HashMap<>();
        this.viewModelStores = new HashMap<>();
        this.destroyed = false;
        this.stopped = false;
    }

    public static FragmentStateViewModel getInstance(ViewModelStore viewModelStore) {
        return new androidx.lifecycle.l(viewModelStore, FACTORY).a(FragmentStateViewModel.class);
    }

    public void setStateSaved(boolean stateSaved) {
        this.stateSaved = stateSaved;
    }

    @Override
    public void onCleared() {
        // Logging here and below happens only when FragmentManager.K0 returns true for the given
        // value.
        if (FragmentManager.K0(3)) {
            String message = StringDecoder._se_v1("").intern() + this;
            Log.d(StringDecoder._se_v1("").intern(), message);
        }

        // Marks this instance destroyed, which makes shouldDestroy return true for retained
        // fragments; the maps themselves are not emptied here.
        this.destroyed = true;
    }

    /**
     * Equality compares only the three maps. The retainInstance, destroyed, stopped and stateSaved
     * flags are ignored, which matches hashCode.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && FragmentStateViewModel.class == other.getClass()) {
            FragmentStateViewModel that = (FragmentStateViewModel) other;
            return this.fragments.equals(that.fragments) && this.childNonConfigs.equals(that.childNonConfigs) && this.viewModelStores.equals(that.viewModelStores);
        } else {
            return false;
        }
    }

    /**
     * Returns the nested instance for the fragment's mWho and creates it on first request, so
     * repeated calls for the same fragment share one child state.
     */
    public FragmentStateViewModel getChildNonConfig(Fragment fragment) {
        FragmentStateViewModel childViewModel = this.childNonConfigs.get(fragment.mWho);
        if (childViewModel == null) {
            childViewModel = new FragmentStateViewModel(this.retainInstance);
            this.childNonConfigs.put(fragment.mWho, childViewModel);
        }

        return childViewModel;
    }

    public void addFragment(Fragment fragment) {
        String tag = StringDecoder._se_v1("").intern();
        if (this.stateSaved) {
            if (FragmentManager.K0(2)) {
                Log.v(tag, StringDecoder._se_v1("").intern());
            }

        } else if (!this.fragments.containsKey(fragment.mWho)) {
            // Reached only when no fragment with this mWho is stored, so a later add never
            // replaces an existing entry.
            this.fragments.put(fragment.mWho, fragment);
            if (FragmentManager.K0(2)) {
                Log.v(tag, StringDecoder._se_v1("").intern() + fragment);
            }
        }
    }

    public void removeFragment(Fragment fragment) {
        String tag = StringDecoder._se_v1("").intern();
        if (this.stateSaved) {
            if (FragmentManager.K0(2)) {
                Log.v(tag, StringDecoder._se_v1("").intern());
            }

        } else {
            // Removal is keyed by mWho, so any fragment object with the same mWho removes the
            // stored entry. The log line is written only when an entry was actually removed.
            boolean removed = this.fragments.remove(fragment.mWho) != null;
            if (removed) {
                if (FragmentManager.K0(2)) {
                    Log.v(tag, StringDecoder._se_v1("").intern() + fragment);
                }

            }
        }
    }

    public Fragment getFragment(String who) {
        return this.fragments.get(who);
    }

    /**
     * Returns a new list on each call, so callers can change it without touching the map.
     */
    public Collection<Fragment> getFragments() {
        return new ArrayList<>(this.fragments.values());
    }

    /**
     * A fragment not tracked here is always destroyed. For a tracked one, a retaining instance
     * destroys it only after onCleared has run, while a non-retaining one destroys it unless
     * stopped is set. For example, with retainInstance true and destroyed still false, the
     * fragment survives.
     */
    public boolean shouldDestroy(Fragment fragment) {
        if (!this.fragments.containsKey(fragment.mWho)) {
            return true;
        } else {
            return this.retainInstance ? this.destroyed : !this.stopped;
        }
    }

    public void clearNonConfigState(Fragment fragment, boolean childFragments) {
        if (FragmentManager.K0(3)) {
            String message = StringDecoder._se_v1("").intern() + fragment;
            Log.d(StringDecoder._se_v1("").intern(), message);
        }

        this.removeStateFor(fragment.mWho, childFragments);
    }

    public void clearNonConfigStateById(String who, boolean childFragments) {
        if (FragmentManager.K0(3)) {
            String message = StringDecoder._se_v1("").intern() + who;
            Log.d(StringDecoder._se_v1("").intern(), message);
        }

        this.removeStateFor(who, childFragments);
    }

    /**
     * Clears the state for one mWho. With childFragments true, the nested instance's own children
     * are cleared first, recursively, so the whole subtree is gone before the nested instance is
     * marked destroyed and dropped. The fragment's ViewModelStore is then cleared and removed, and
     * an unknown id changes nothing.
     */
    public final void removeStateFor(String who, boolean childFragments) {
        FragmentStateViewModel childViewModel = this.childNonConfigs.get(who);
        if (childViewModel != null) {
            if (childFragments) {
                // Copy the keys first, since clearing a child removes entries from its map.
                ArrayList<String> childWhos = new ArrayList<>();
                childWhos.addAll(childViewModel.childNonConfigs.keySet());

                for (String childWho : childWhos) {
                    childViewModel.clearNonConfigStateById(childWho, true);
                }
            }

            childViewModel.onCleared();
            this.childNonConfigs.remove(who);
        }

        // Handled separately from the nested instance, so a store is cleared even when no child
        // state exists for this id.
        ViewModelStore viewModelStore = this.viewModelStores.get(who);
        if (viewModelStore != null) {
            viewModelStore.clear();
            this.viewModelStores.remove(who);
        }

    }

    /**
     * Creates the store lazily, in the same way getChildNonConfig creates child state.
     */
    public ViewModelStore getViewModelStore(Fragment fragment) {
        ViewModelStore viewModelStore = this.viewModelStores.get(fragment.mWho);
        if (viewModelStore == null) {
            viewModelStore = new ViewModelStore();
            this.viewModelStores.put(fragment.mWho, viewModelStore);
        }

        return viewModelStore;
    }

    @Override
    public int hashCode() {
        int result = this.fragments.hashCode();
        result = result * 31 + this.childNonConfigs.hashCode();
        return result * 31 + this.viewModelStores.hashCode();
    }

    public boolean isDestroyed() {
        return this.destroyed;
    }

    /**
     * Builds a debug string from the identity hash, the retained fragments, and the keys of the
     * child and store maps; each of these lists is joined with the same separator.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(StringDecoder._se_v1("").intern());
        Collection<Fragment> collection = this.fragments.values();
        String separator = StringDecoder._se_v1("").intern();
        Iterator<Fragment> fragmentIterator = collection.iterator();

        while (fragmentIterator.hasNext()) {
            Fragment fragment = fragmentIterator.next();
            sb.append(fragment);
            if (fragmentIterator.hasNext()) {
                sb.append(separator);
            }
        }

        sb.append(StringDecoder._se_v1("").intern());
        Iterator<String> childIterator = this.childNonConfigs.keySet().iterator();

        while (childIterator.hasNext()) {
            String who = childIterator.next();
            sb.append(who);
            if (childIterator.hasNext()) {
                sb.append(separator);
            }
        }

        sb.append(StringDecoder._se_v1("").intern());
        Iterator<String> storeIterator = this.viewModelStores.keySet().iterator();

        while (storeIterator.hasNext()) {
            String who = storeIterator.next();
            sb.append(who);
            if (storeIterator.hasNext()) {
                sb.append(separator);
            }
        }

        sb.append(')');
        return sb.toString();
    }
}
