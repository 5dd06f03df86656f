// Stand-in for the camera library's minified ImageProxy: H gives its tag bundle.
package androidx.camera.core;

import unnamed.ImageTagInfo;

public interface d0 {

    ImageTagInfo H();

    void close();
}
