package unnamed;

import apkmanager.stringen.v1.H7eed4a13;

import java.io.IOException;
import java.util.Objects;

import javax.annotation.Nullable;

import okhttp3.internal.Util;

/** Content that can be written to a sink. */
public abstract class OutgoingBody {
    @Nullable public abstract ln0 contentType();

    /**
     * Returns the number of bytes that will be written to {@code sink} in a call to {@link #writeTo}.
     */
    public abstract long contentLength() throws IOException;

    /** Writes the content of this body to {@code sink}. */
    public abstract void writeTo(na sink) throws IOException;

    public boolean isOneShot() {
        return false;
    }

    public boolean isDuplex() {
        return false;
    }

    /**
     * Returns a new body that transmits {@code content}.
     */
    public static OutgoingBody fromBytes(final @Nullable ln0 contentType, final byte[] content) {
        return fromBytesRange(contentType, content, 0, content.length);
    }

    /** Returns a new body that transmits {@code byteCount} bytes of {@code content} from {@code offset}. */
    public static OutgoingBody fromBytesRange(final @Nullable ln0 contentType,
                                              final byte[] content, final int offset,
                                              final int byteCount) {
        if (content == null) throw new NullPointerException(H7eed4a13._se_v1("").intern());
        Util.checkOffsetAndCount(content.length, offset, byteCount);
        return new OutgoingBody() {
            @Nullable
            @Override
            public ln0 contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return byteCount;
            }

            @Override
            public void writeTo(na sink) throws IOException {
                sink.D(content, offset, byteCount);
            }
        };
    }

}
