/*
 * Holds models by key and calls onCleared on each model as it leaves the store, whether put
 * replaces it or clear drops it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Keeps models by key and clears them all at once. */
public class ViewModelStore {
    public final Map<String, ModelBase> models = new HashMap<>();

    public final void put(String key, ModelBase model) {
        // Putting the same model again under its key still clears it, because old is then the very
        // model just stored.
        ModelBase old = models.put(key, model);
        if (old != null) {
            old.onCleared();
        }
    }

    public final ModelBase get(String key) {
        return models.get(key);
    }

    public final void clear() {
        for (ModelBase model : models.values()) {
            model.onCleared();
        }
        models.clear();
    }
}
