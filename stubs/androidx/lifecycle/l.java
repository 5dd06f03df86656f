// Stand-in for the lifecycle library's minified ViewModelProvider: a(Class) answers the model of that class
// kept in the store, made by the factory the first time.
package androidx.lifecycle;

import unnamed.ModelBase;
import unnamed.ViewModelStore;

public class l {
    private final ViewModelStore store;
    private final b factory;

    public l(ViewModelStore store, b factory) {
        this.store = store;
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public <T extends ModelBase> T a(Class<T> modelClass) {
        String key = modelClass.getCanonicalName();
        ModelBase model = store.get(key);
        if (modelClass.isInstance(model)) {
            return (T) model;
        }
        T created = factory.a(modelClass);
        store.put(key, created);
        return created;
    }

    public interface b {
        <T extends ModelBase> T a(Class<T> modelClass);
    }
}
