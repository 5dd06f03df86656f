package unnamed;

/** State kept across configuration changes, cleared when its store is. */
public abstract class ModelBase {

    protected void onCleared() {
    }
}
