// Stand-in for the fragment library's Fragment (an AAR): a fragment's unique id, mWho.
package androidx.fragment.app;

import java.util.UUID;

public class Fragment {
    public String mWho = UUID.randomUUID().toString();
}
