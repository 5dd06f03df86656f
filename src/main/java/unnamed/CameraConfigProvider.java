/*
 * Builds the o0 value that the r interface asks for from a lens facing, first filling a builder
 * with fixed settings and then with settings that depend on the device. The WindowManager obtained
 * in the constructor supplies the display rotation. That rotation, passed through the CameraX
 * lookup for the camera id that the j field returns, decides between the 3:4 and 4:3 ratio
 * constants. Any exception in that device-dependent part is logged, and the builder is still built
 * with whatever it already holds.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.util.Rational;
import android.view.WindowManager;

import androidx.camera.core.CameraX;
import androidx.camera.core.j;
import androidx.camera.core.n;
import androidx.camera.core.n0;
import androidx.camera.core.o0;
import androidx.camera.core.r;
import androidx.camera.core.s0;

import apkmanager.stringen.v1.StringDecoder;

public final class CameraConfigProvider implements r<o0> {

    public static final Rational RATIO_4_3 = new Rational(4, 3);
    public static final Rational RATIO_3_4 = new Rational(3, 4);

    public final j cameraIdSource;
    public final WindowManager windowManager;

    public CameraConfigProvider(j cameraIdSource, Context context) {
        this.cameraIdSource = cameraIdSource;
        this.windowManager = (WindowManager) context.getSystemService(StringDecoder.decode("").intern());
    }

    @Override
    public o0 a(CameraX.LensFacing lensFacing) {
        o0.a builder = ((o0.a) null).d(n0.n.a(lensFacing));
        s0.b analysisBuilder = new s0.b();
        analysisBuilder.p(1);
        builder.h(analysisBuilder.k());
        builder.k(SessionOptionDefaults.INSTANCE);
        n.a sizeBuilder = new n.a();
        sizeBuilder.m(1);
        builder.g(sizeBuilder.e());
        builder.f(CaptureOptionDefaults.INSTANCE);

        try {
            // A null lens facing is replaced by CameraX.l(), so the id lookup and builder.i below
            // receive that value instead of null.
            lensFacing = lensFacing != null ? lensFacing : CameraX.l();
            final String cameraId = cameraIdSource.b(lensFacing);
            if (cameraId != null) {
                builder.i(lensFacing);
            }


            final int displayRotation = windowManager.getDefaultDisplay().getRotation();
            int sensorOrientationDegrees = CameraX.g(cameraId).a(displayRotation);
            // Only 90 and 270 count as swapped: a result of 90 selects RATIO_3_4, while 0 or 180
            // select RATIO_4_3.
            boolean swappedDimensions = sensorOrientationDegrees == 90
                || sensorOrientationDegrees == 270;
            builder.q(displayRotation);
            builder.m(swappedDimensions ? RATIO_3_4 : RATIO_4_3);
        } catch (Exception e) {
            Log.w(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), e);
        }
        return builder.a();
    }
}
