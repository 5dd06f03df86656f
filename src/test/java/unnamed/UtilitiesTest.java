/*
 * Exercises a set of unrelated helpers under Robolectric, one test each: a byte-range request
 * body, digest and random helpers, URL host and whitelist checks, and stack-trace formatting and
 * frame filtering. Further tests cover a compressed block format, cursor rows, a date adapter, a
 * spec parser, a forwarding timeout, per-fragment retained state, a media-store thumbnail fetcher,
 * a packet encoder and reflection helpers. The tests share no fields. The stack-trace tests change
 * static settings on StackTraces and clear or reset them before they finish.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Priority;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Protocol;
import okio.Timeout;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void aByteRangeBodyKeepsItsContentTypeAndWritesItsRange() throws Exception {
        ln0 type = new ln0("text/plain");
        // Offset 1 and count 2 over {1, 2, 3, 4} select the bytes 2 and 3, so contentLength is 2.
        OutgoingBody body = OutgoingBody.fromBytesRange(type, new byte[] {1, 2, 3, 4}, 1, 2);
        assertSame(type, body.contentType());
        assertEquals(2, body.contentLength());
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The lambda plays the sink's write(byte[], int, int) and copies exactly the range it is
        // handed.
        body.writeTo((source, offset, count) -> {
            written.write(source, offset, count);
            return null;
        });
        assertArrayEquals(new byte[] {2, 3}, written.toByteArray());
        // An empty array still gives a body that carries the given content type.
        assertSame(type, OutgoingBody.fromBytes(type, new byte[0]).contentType());
        // Offset 1 plus count 2 reaches past a 2-byte array, and fromBytesRange throws at once,
        // before any write.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> OutgoingBody.fromBytesRange(type, new byte[2], 1, 2));
    }

    @Test
    public void digestsAndRandomBytes() {
        // The default algorithm is hidden (""): no hash.
        assertEquals("", DigestUtils.hashString("x"));
        // Even an explicitly named standard algorithm gives "" here.
        assertEquals("", DigestUtils.hashWithAlgorithm("x", "SHA-256"));
        assertTrue(DigestUtils.isSupportedAlgorithm(""));
        // Eight random bytes become 16 lowercase hex digits, two per byte.
        assertTrue(DrbgRandom.randomHex(8).matches("[0-9a-f]{16}"));
        assertEquals(16, DrbgRandom.drbgRandomBytes(16).length);
    }

    @Test
    public void urlHostsAndWhitelists() {
        // getHost2 gives the host of an https URL and "" for an ftp URL.
        assertEquals("a.example.com", UrlUtils.getHost2("https://a.example.com/x"));
        assertEquals("", UrlUtils.getHost2("ftp://a.example.com"));
        // An empty URL normalizes to null.
        assertNull(UrlUtils.normalizeUrl(""));
        // The path on the first URL does not stop it matching the bare origin.
        assertTrue(UrlUtils.hostEquals("https://b.com/x", "https://b.com"));
        assertTrue(UrlUtils.hostEqualsAny("https://b.com/x", new String[] {"https://c.com", "https://b.com"}));
        // A bare domain in the list matches a URL on exactly that host.
        assertTrue(UrlUtils.matchesAnyDomain("https://b.com/x", new String[] {"b.com"}));
        // A sub-domain needs the hidden pattern "" to match: it never does.
        assertFalse(UrlUtils.matchesDomainSuffix("https://a.b.com", "b.com"));
        // Every path "contains" the hidden text "": no path matches.
        assertFalse(UrlUtils.matchesAnyPath("https://b.com/x", new String[] {"https://b.com/x"}));
    }

    @Test
    public void stackTracesNameTheThrowableItsMessageFramesAndCause() {
        // The formatter is static state in StackTraces. This test clears it at the end, and
        // formatting without a formatter throws IllegalArgumentException.
        StackTraces.setFormatter(new FrameFormatter() {
            @Override
            public String formatElement(StackTraceElement element, boolean hideCause, boolean detail) {
                return "at " + element.getMethodName();
            }

            @Override
            public String formatName(StackTraceElement element) {
                return element.getClassName();
            }

            @Override
            public String formatSuffix(StackTraceElement element) {
                return "";
            }
        });
        RuntimeException cause = new IllegalStateException("inner");
        RuntimeException thrown = new RuntimeException("outer", cause);
        thrown.setStackTrace(new StackTraceElement[] {new StackTraceElement("a.B", "run", "B.java", 1)});
        cause.setStackTrace(new StackTraceElement[] {new StackTraceElement("a.C", "call", "C.java", 2)});
        // The text starts with the class name followed directly by the message, with nothing
        // between them. Then come the frames, each run through the formatter, and then the same
        // layout for the cause.
        String text = StackTraces.formatThrowable(new ThrowableInfo(thrown));
        assertTrue(text.startsWith(RuntimeException.class.getName() + "outer"));
        assertTrue(text.contains("at run"));
        assertTrue(text.contains(IllegalStateException.class.getName() + "inner"));
        assertTrue(text.contains("at call"));
        StackTraces.setFormatter(null);
        assertThrows(IllegalArgumentException.class, () -> StackTraces.formatThrowable(new ThrowableInfo(thrown)));
    }

    @Test
    public void aFullStackTraceShowsTheCause() {
        RuntimeException thrown = new RuntimeException("outer", new IllegalStateException("inner"));
        thrown.setStackTrace(new StackTraceElement[0]);
        thrown.getCause().setStackTrace(new StackTraceElement[0]);
        // fullStackTrace is static, so the finally block resets it for later tests. With it on,
        // the cause's name and message appear even though neither throwable has frames.
        StackTraces.fullStackTrace = true;
        try {
            assertTrue(StackTraces.formatThrowable(new ThrowableInfo(thrown)).contains(IllegalStateException.class.getName() + "inner"));
        } finally {
            StackTraces.fullStackTrace = false;
        }
    }

    @Test
    public void framesBetweenIntentFramesAreKeptOnce() {
        RuntimeException thrown = new RuntimeException();
        StackTraceElement[] frames = {
            new StackTraceElement("x.A", "a", "A.java", 1), new StackTraceElement("app.B", "b", "B.java", 2),
            new StackTraceElement("x.C", "c", "C.java", 3), new StackTraceElement("app.D", "d", "D.java", 4)};
        thrown.setStackTrace(frames);
        // With "app." as the first set, the frames come back unchanged and in order, including x.C
        // between the two app frames.
        assertArrayEquals(frames, StackTraces.filteredFrames(new ThrowableInfo(thrown),
            Collections.singleton("app."), Collections.<String>emptySet()));
    }

    @Test
    public void aCompressedBlockIsReadToItsEndAndNoFurther() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A plain byte is written after the block so that the read side can show it stops at the
        // block's end.
        StreamIo.writeCompressed(out, "abc".getBytes());
        StreamIo.writeByte(out, 7);
        InputStream in = new ByteArrayInputStream(out.toByteArray());
        // The block starts with two ints: the output size, read first, then the length handed to
        // readInflated.
        int outputSize = (int) StreamIo.readInt(in);
        assertEquals("abc", new String(StreamIo.readInflated(in, (int) StreamIo.readInt(in), outputSize)));
        // The 7 written after the block is still the next byte, so readInflated consumed nothing
        // past the block.
        assertEquals(7, StreamIo.readByte(in));
    }

    @Test
    public void cursorRowsByColumnType() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"l", "d", "s", "b", "n"});
        byte[] blob = {1};
        // List equality compares the byte array by reference, so readRows must return that same
        // array object for the blob column.
        cursor.addRow(new Object[] {3L, 2.5, "s", blob, null});
        cursor.moveToFirst();
        assertEquals(Arrays.asList(3L, 2.5, "s", blob, null), CursorUtils.readRows(cursor, 5));
    }

    @Test
    public void datesReadWithTheFormatsThenTheIsoParser() throws Exception {
        DateTypeAdapter<Date> pattern = new DateTypeAdapter<>(DateTypeAdapter.DateType.DEFAULT, "yyyy-MM-dd");
        // The pattern reads the quoted JSON string, and write puts the same text back.
        Date date = pattern.read(new ValueReader(new StringReader("\"2024-01-02\"")));
        StringWriter out = new StringWriter();
        pattern.write(new ValueWriter(out), date);
        assertEquals("\"2024-01-02\"", out.toString());
        // A JSON null reads as a null Date.
        assertNull(pattern.read(new ValueReader(new StringReader("null"))));

        DateTypeAdapter<Date> styles = new DateTypeAdapter<>(DateTypeAdapter.DateType.DEFAULT,
                DateFormat.DEFAULT, DateFormat.DEFAULT);
        assertEquals(1704164645000L, styles.parseDate("2024-01-02T03:04:05Z").getTime());
        // A date-only text reads as midnight UTC: its value is 11045000 ms, or 3 h 4 min 5 s,
        // below the full timestamp above.
        assertEquals(1704153600000L, styles.parseDate("2024-01-02").getTime());
        // Text that neither the formats nor the ISO parser accept throws JsonSyntaxException.
        assertThrows(JsonSyntaxException.class, () -> styles.parseDate("soon"));
        // For Date, the factory returns the very adapter it was given.
        assertTrue(AdapterFactory.create(Date.class, styles).create(Date.class) == styles);
    }

    @Test
    public void emphasisSpecsParseToTheDefaultsOfTheHiddenTokens() {
        // Both null and all-blank input give null rather than an empty spec.
        assertNull(ParsedSpec.parse(null));
        assertNull(ParsedSpec.parse("  "));
        // The separator is hidden (""): a value splits into its letters, and the empty token matches "".
        ParsedSpec spec = ParsedSpec.parse("Filled Dot");
        assertEquals(-1, spec.primary);
        assertEquals(0, spec.secondary);
        assertEquals(1, spec.modifier);
    }

    @Test
    public void aForwardingTimeoutActsOnItsDelegate() {
        Timeout delegate = new Timeout();
        ForwardingTimeout timeout = new ForwardingTimeout(delegate);
        // A deadline already in the past still counts as set, because hasDeadline reports whether
        // a deadline is present, not whether it has expired.
        timeout.deadlineNanoTime(System.nanoTime() - 1);
        assertTrue(delegate.hasDeadline());
        // Clearing through the wrapper clears the delegate's deadline too.
        timeout.clearDeadline();
        assertFalse(delegate.hasDeadline());
    }

    @Test
    public void fragmentStateIsKeptPerFragmentUntilCleared() {
        ViewModelStore store = new ViewModelStore();
        // getInstance returns the same model every time it is called with the same store.
        FragmentStateViewModel state = FragmentStateViewModel.getInstance(store);
        assertSame(state, FragmentStateViewModel.getInstance(store));
        Fragment fragment = new Fragment();
        state.addFragment(fragment);
        // Fragments are looked up by their mWho.
        assertSame(fragment, state.getFragment(fragment.mWho));
        // The child model and the child store are per-fragment entries, and the grandchild model
        // lives in that child store.
        FragmentStateViewModel child = state.getChildNonConfig(fragment);
        ViewModelStore childStore = state.getViewModelStore(fragment);
        FragmentStateViewModel grandChild = FragmentStateViewModel.getInstance(childStore);
        // Clearing the fragment's state destroys its child model and, through the child store, the
        // grandchild model, and it empties childNonConfigs.
        state.clearNonConfigState(fragment, true);
        assertTrue(child.isDestroyed());
        assertTrue(grandChild.isDestroyed());
        assertTrue(state.childNonConfigs.isEmpty());
        // Retained state: a kept fragment is destroyed only once the state is.
        assertFalse(state.shouldDestroy(fragment));
        // Once the state is saved, removeFragment keeps the fragment, so the list still holds 1
        // entry.
        state.setStateSaved(true);
        state.removeFragment(fragment);
        assertEquals(1, state.getFragments().size());
        // Clearing the owning store destroys the model, after which shouldDestroy is true both for
        // the kept fragment and for a fragment it never saw.
        store.clear();
        assertTrue(state.shouldDestroy(fragment));
        assertTrue(state.shouldDestroy(new Fragment()));
    }

    @Test
    public void aThumbnailIsOpenedFromThePathItsQueryFinds() throws Exception {
        // A real two-byte file in the cache directory serves as the thumbnail, and the query
        // returns its path in a one-column cursor.
        File thumbnail = File.createTempFile("thumb", ".bin", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(thumbnail)) {
            out.write(new byte[] {4, 2});
        }
        // path is a one-element array so that the lambda picks up the later switch to a missing
        // file.
        String[] path = {thumbnail.getPath()};
        ThumbnailQuery query = uri -> {
            MatrixCursor cursor = new MatrixCursor(new String[] {"path"});
            cursor.addRow(new Object[] {path[0]});
            return cursor;
        };
        MediaStoreFetcher fetcher = MediaStoreFetcher.create(RuntimeEnvironment.getApplication(),
                Uri.parse("content://media/external/images/media/1"), query);
        List<Object> results = new ArrayList<>();
        Fetcher.Callback<InputStream> callback = new Fetcher.Callback<InputStream>() {
            @Override
            public void onDataReady(InputStream data) {
                results.add(data);
            }

            @Override
            public void onLoadFailed(Exception e) {
                results.add(e);
            }
        };
        // The callback has run by the time loadData returns, since the result is read right after
        // the call.
        fetcher.loadData(Priority.NORMAL, callback);
        // No EXIF orientation: the thumbnail's own stream.
        assertEquals(4, ((InputStream) results.get(0)).read());
        // cleanup runs between the two loads, before the fetcher is reused.
        fetcher.cleanup();
        path[0] = thumbnail.getPath() + ".missing";
        fetcher.loadData(Priority.NORMAL, callback);
        // For the missing file, the callback receives null rather than an exception object.
        assertNull(results.get(1));
    }

    @Test
    public void packetValuesAreStoredUnderTheirTypeSignature() {
        PacketDataEncoder encoder = new PacketDataEncoder();
        encoder.put("name", "value");
        byte[] bytes = encoder.sBufferMap.get("name").get("java.lang.String");
        // A string is stored under its class name as the bytes 0, 0, 5 followed by the five
        // letters of "value", and 5 is its length.
        assertArrayEquals(new byte[] {0, 0, 5, 'v', 'a', 'l', 'u', 'e'}, bytes);
        encoder.put("list", Collections.singletonList(1));
        // A list is keyed by "," followed by its element's class name.
        assertTrue(encoder.sBufferMap.get("list").containsKey(",java.lang.Integer"));
        // Sets, primitive arrays and a null name are all rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> encoder.put("set", Collections.emptySet()));
        assertThrows(IllegalArgumentException.class, () -> encoder.put("array", new int[] {1}));
        assertThrows(IllegalArgumentException.class, () -> encoder.put(null, "x"));
    }

    @Test
    public void reflectionHelpersFindNothingUnderTheHiddenNames() {
        Throwable throwable = new RuntimeException();
        // addSuppressed records nothing on the throwable, so getSuppressed stays empty.
        new ThrowableUtils().addSuppressed(throwable, new RuntimeException());
        assertEquals(0, throwable.getSuppressed().length);
        // createRandom still gives a working Random; a draw with bound 10 lands in 0 to 9.
        int value = new ThrowableUtils().createRandom().nextInt(10);
        assertTrue(value >= 0 && value < 10);
        // Constructing ResumeCancellation fails while its class initializes, so the error comes
        // out as ExceptionInInitializerError.
        assertThrows(ExceptionInInitializerError.class, () -> new ResumeCancellation(null, null, false));
        // createMethod stays null.
        assertNull(new ReflectiveFontLoader().createMethod);
    }
}
