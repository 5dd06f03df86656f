/*
 * Pairs a model class with the factory that creates instances of it from a Source, and rejects
 * null for either one.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

public final class TypedFactory<T extends ModelBase> {
    public final Class<T> type;

    public final Factory<Source, T> factory;

    public TypedFactory(Class<T> type, Factory<? super Source, ? extends T> factory) {
        Preconditions.checkNotNullParameter(type, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(factory, StringDecoder._se_v1("").intern());
        this.type = type;
        // The unchecked cast narrows the wildcards; it holds because a factory taking any
        // supertype of Source and returning a subtype of T can serve as Factory<Source, T>.
        this.factory = (Factory<Source, T>) (Factory) factory;
    }

    public final Class<T> getType() { return type; }

    public final Factory<Source, T> getFactory() { return factory; }
}
