package unnamed;

import android.content.Context;

import java.util.List;

/** Registers a module's components; named in the meta-data of the service discovery service. */
public interface ModuleRegistrar {

    void initialize(Context context);

    List<ModuleComponent> getComponents(Context context);
}
