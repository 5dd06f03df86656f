package unnamed;

import android.content.Context;

/** Creates the options of a named config instance. */
public interface OptionsProvider {

    Options create(Context context, String name);
}
