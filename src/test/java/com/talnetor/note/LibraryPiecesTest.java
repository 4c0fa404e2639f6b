/*
 * Plain JVM tests, with no Android runtime, for library pieces: RxJava scheduler hooks, arity
 * function types, an expression evaluator, a FastJson provider, an Exchange over OkHttp's HTTP/1
 * codec, a thread-local random source, presenters, and a PDF417 writer and reader. Each test
 * drives its piece through public calls only. SchedulerHooks keeps its handlers in static state,
 * so the hook test restores them in a finally block. The exchange test swaps the socket for two
 * in-memory okio buffers, and the barcode test turns each BitMatrix into pixels with image before
 * decoding it.
 */
package com.talnetor.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import org.junit.Test;

import app.base.ModelViewHolder;
import app.util.ExpressionEvaluator;
import app.function.Function0;
import app.function.Function12;
import app.json.FastJsonProvider;
import app.schedulers.SchedulerHooks;
import app.service.ServiceRequest;
import barcode.pdf417.Pdf417ExtraMetadata;
import barcode.pdf417.Pdf417Reader;
import barcode.pdf417.Pdf417Writer;
import content.presenter.ContentPresenter;
import content.view.ContentView;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import login.LoginPresenter;
import loginpresenter.LoginPresenterImpl;
import net.solsalio.Exchange;
import okhttp3.Address;
import okhttp3.Authenticator;
import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RealConnectionPool;
import okhttp3.internal.http1.Http1ExchangeCodec;
import okio.Buffer;
import okio.Okio;
import okio.Sink;
import okio.Source;
import olive.random.ThreadLocalRandomSource;

/** The library pieces that need no Android: each through its public calls. */
public class LibraryPiecesTest {
    @Test
    public void schedulerHooksCallOrDecorateAndFunctionsInvoke() {
        // Trampoline and single are distinct schedulers, so assertSame shows which path each hook
        // call took.
        Scheduler trampoline = Schedulers.trampoline();
        Scheduler single = Schedulers.single();
        // With no handlers set, initScheduler returns what the supplier gives and
        // decorateScheduler returns its argument unchanged.
        assertSame(trampoline, SchedulerHooks.initScheduler(() -> trampoline));
        assertSame(trampoline, SchedulerHooks.decorateScheduler(trampoline));
        assertThrows(NullPointerException.class, () -> SchedulerHooks.initScheduler(() -> null));
        IOException checked = new IOException("no scheduler");
        // A checked exception from the supplier comes back wrapped in a RuntimeException whose
        // cause is the very same object.
        assertSame(checked, assertThrows(RuntimeException.class,
                () -> SchedulerHooks.initScheduler(() -> { throw checked; })).getCause());
        try {
            // Once set, a handler's return value wins over both the supplier's scheduler and the
            // passed-in scheduler.
            SchedulerHooks.setInitHandler(callable -> single);
            SchedulerHooks.setSchedulerHandler(scheduler -> single);
            assertSame(single, SchedulerHooks.initScheduler(() -> trampoline));
            assertSame(single, SchedulerHooks.decorateScheduler(trampoline));
            SchedulerHooks.setInitHandler(callable -> null);
            // A null from the init handler is rejected just like a null from the supplier.
            assertThrows(NullPointerException.class, () -> SchedulerHooks.initScheduler(() -> trampoline));
        } finally {
            // Passing null removes a handler, restoring the pass-through behaviour for the rest of
            // the run.
            SchedulerHooks.setInitHandler(null);
            SchedulerHooks.setSchedulerHandler(null);
        }

        Function0<String> none = () -> "none";
        Function12<Integer, Integer, Integer, Integer, Integer, Integer, Integer, Integer, Integer, Integer, Integer,
                Integer, Integer> sum = (a, b, c, d, e, f, g, h, i, j, k, l) -> a + b + c + d + e + f + g + h + i + j + k + l;
        assertEquals("none", none.invoke());
        // Twelve arguments summed: 1 + 2 + ... + 12 = 12 × 13 / 2 = 78.
        assertEquals(78, (int) sum.invoke(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12));
        // Function12 is a subtype of kotlin.Function.
        assertTrue(sum instanceof kotlin.Function);
    }

    /**
     * A bean with public fields only, used for the provider's write and read round trip.
     */
    public static class Bill {
        public String name;
        public int amount;
    }

    @Test
    public void expressionEvaluatorServesAgainAfterACallThatThrew() {
        ExpressionEvaluator evaluator = new ExpressionEvaluator();
        // Division binds tighter and is not truncated: 3/2 gives 1.5 first, then 1 + 1.5 = 2.5.
        assertEquals(2.5, evaluator.evaluate("1+3/2"), 0.001);
        // Division by zero throws ArithmeticException instead of yielding infinity.
        assertThrows(ArithmeticException.class, () -> evaluator.evaluate("1/0+2"));
        // The same evaluator still works after the failed call, and subtraction groups to the
        // left: (8 - 3) - 2 = 3, not 8 - (3 - 2) = 7.
        assertEquals(3.0, evaluator.evaluate("8-3-2"), 0.001);
    }

    @Test
    public void fastJsonProviderReadsAndWritesABean() throws IOException {
        FastJsonProvider provider = new FastJsonProvider() {
        };
        Bill bill = new Bill();
        bill.name = "咖啡";
        bill.amount = 12;
        // Bean types are accepted both ways, while stream types are declined for writing and for
        // reading.
        assertTrue(provider.isWriteable(Bill.class, Bill.class, null, null));
        assertFalse(provider.isWriteable(OutputStream.class, OutputStream.class, null, null));
        assertTrue(provider.isReadable(Bill.class, Bill.class, null, null));
        assertFalse(provider.isReadable(InputStream.class, InputStream.class, null, null));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        provider.writeTo(bill, Bill.class, Bill.class, null, null, null, out);
        // Keys come out in alphabetical order, amount before name, and the non-ASCII name is
        // written as UTF-8.
        assertEquals("{\"amount\":12,\"name\":\"咖啡\"}", out.toString("UTF-8"));
        // The raw type given is Object but the generic type is Bill, and the result is a Bill, so
        // the provider binds to the generic type.
        Bill read = (Bill) provider.readFrom(Object.class, Bill.class, null, null, null,
                new ByteArrayInputStream(out.toByteArray()));
        assertEquals("咖啡", read.name);
        assertEquals(12, read.amount);
    }

    /**
     * A call that may throw IOException, so the codec's calls fit into lambdas.
     */
    private interface Io<T> {
        T run() throws IOException;
    }

    /**
     * Rethrows an IOException as an IllegalStateException carrying it as cause, since the Exchange
     * methods below declare no checked exceptions.
     */
    private static <T> T io(Io<T> call) {
        try {
            return call.run();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An Exchange over OkHttp's own HTTP/1 codec. */
    private static Exchange exchange(Http1ExchangeCodec codec) {
        // Each method forwards straight to the codec, which writes requests to its sink and reads
        // responses from its source.
        return new Exchange() {
            public RealConnection connection() { return codec.getConnection(); }
            public void writeRequestHeaders(Request request) { io(() -> { codec.writeRequestHeaders(request); return null; }); }
            public Sink createRequestBody(Request request, long length) { return io(() -> codec.createRequestBody(request, length)); }
            public void cancel() { codec.cancel(); }
            public Response.Builder readResponseHeaders(boolean expect) { return io(() -> codec.readResponseHeaders(expect)); }
            public Source openResponseBody(Response response) { return io(() -> codec.openResponseBodySource(response)); }
            public void trackFailure() { }
            public void finishRequest() { io(() -> { codec.finishRequest(); return null; }); }
            public long reportedContentLength(Response response) { return io(() -> codec.reportedContentLength(response)); }
        };
    }

    @Test
    public void anExchangeServesOneRequestAndItsResponse() throws IOException {
        // An address for localhost:80 that allows only cleartext HTTP/1.1; the three nulls after
        // the socket factory leave out every TLS piece, and the next null means no fixed proxy.
        Address address = new Address("localhost", 80, Dns.SYSTEM, SocketFactory.getDefault(), null, null, null,
                Authenticator.NONE, null, Collections.singletonList(Protocol.HTTP_1_1),
                Collections.singletonList(ConnectionSpec.CLEARTEXT), ProxySelector.getDefault());
        // The test connection wraps an unconnected socket, so nothing touches the network; the
        // pool keeps at most one idle connection for one second.
        RealConnection connection = RealConnection.Companion.newTestConnection(
                new RealConnectionPool(TaskRunner.INSTANCE, 1, 1, TimeUnit.SECONDS),
                new Route(address, Proxy.NO_PROXY, InetSocketAddress.createUnresolved("localhost", 80)), new Socket(), 0);
        Buffer toServer = new Buffer();
        Buffer fromServer = new Buffer();
        // The codec reads responses from fromServer and writes requests to toServer; it gets no
        // client.
        Exchange exchange = exchange(new Http1ExchangeCodec(null, connection, fromServer, toServer));
        assertSame(connection, exchange.connection());

        Request request = new Request.Builder().url("http://localhost/notes").build();
        exchange.writeRequestHeaders(request);
        // The headers reach toServer only once the request is finished and flushed.
        exchange.finishRequest();
        assertTrue(toServer.readUtf8().startsWith("GET /notes HTTP/1.1\r\n"));
        // The response is queued before the headers are read; its Content-Length of 5 matches the
        // five bytes of "hello".
        fromServer.writeUtf8("HTTP/1.1 200 OK\r\nContent-Length: 5\r\n\r\nhello");
        // False means no 100-continue is expected, and the builder needs the request before build.
        Response response = exchange.readResponseHeaders(false).request(request).build();
        assertEquals(200, response.code());
        assertEquals(5, exchange.reportedContentLength(response));
        // The body source is bounded by the Content-Length, so reading to the end yields exactly
        // "hello".
        assertEquals("hello", Okio.buffer(exchange.openResponseBody(response)).readUtf8());
    }

    @Test
    public void randomSourceDrawsFromEachThreadsGenerator() throws InterruptedException {
        ThreadLocalRandomSource random = new ThreadLocalRandomSource();
        // The implementation is ThreadLocalRandom, so each thread draws from its own generator.
        assertTrue(random.getImpl() instanceof ThreadLocalRandom);
        // Both threads land in the buckets 0 to 2: nextInt(5, 8) gives 5 to 7, minus 5; nextInt(3)
        // gives 0 to 2. With 600 draws each bucket expects about 200, so more than 100 fails only
        // on a heavy skew.
        int[] seen = new int[3];
        Thread other = new Thread(() -> {
            for (int i = 0; i < 300; i++) {
                seen[random.nextInt(5, 8) - 5]++;
            }
        });
        other.start();
        // Joining before counting makes the other thread's writes to seen visible to this thread.
        other.join();
        for (int i = 0; i < 300; i++) {
            seen[random.nextInt(3)]++;
        }
        for (int count : seen) {
            assertTrue(count > 100);
        }
    }

    @Test
    public void presentersHoldWhatTheyAreHanded() {
        ContentView view = new ContentView() {
        };
        // Null arguments do, as only the identity of the presenter is checked.
        LoginPresenter login = new LoginPresenterImpl(null, null);
        // Both classes keep what they are handed in a field named presenter.
        assertSame(view, new ContentPresenter(view).presenter);
        assertSame(login, new ServiceRequest(login).presenter);
        // The instance initializer runs after the superclass constructor, so it sees the view as
        // passed and the model not yet set.
        new ModelViewHolder<String, ContentView>(view) {
            {
                assertSame(view, this.view);
                assertNull(model);
            }
        };
    }

    /**
     * Paints each set module black and each unset one white, row by row at index y * width + x,
     * then binarizes the pixels for the reader.
     */
    private static BinaryBitmap image(BitMatrix matrix) {
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(matrix.getWidth(), matrix.getHeight(), pixels)));
    }

    /** True if no module lies within the given distance of the matrix's edges. */
    private static boolean blankEdges(BitMatrix matrix, int margin) {
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // A cell counts as edge when it lies within margin cells of any of the four sides.
                boolean edge = x < margin || y < margin || x >= matrix.getWidth() - margin || y >= matrix.getHeight() - margin;
                if (edge && matrix.get(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void pdf417WriterEncodesAndReaderDecodesWithMetadata() throws Exception {
        Pdf417Writer writer = new Pdf417Writer();
        Pdf417Reader reader = new Pdf417Reader();
        BitMatrix plain = writer.encode("Note 2026-12-17 12.50", BarcodeFormat.PDF_417, 400, 200);
        // True at 30 and false at 31 means the nearest dark cell is exactly 30 cells in from an
        // edge, so the margin without hints is 30.
        assertTrue(blankEdges(plain, 30));
        assertFalse(blankEdges(plain, 31));
        Result result = reader.decode(image(plain));
        assertEquals("Note 2026-12-17 12.50", result.getText());
        assertEquals(BarcodeFormat.PDF_417, result.getBarcodeFormat());
        // The error correction level comes back as a string; without hints it is 2.
        assertEquals("2", result.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
        assertTrue(result.getResultMetadata().get(ResultMetadataType.PDF417_EXTRA_METADATA) instanceof Pdf417ExtraMetadata);

        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets the Chinese text and the yen sign survive the round trip; the error
        // correction level is given as an Integer and the margin as a String, and both are
        // honoured.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, 4);
        hints.put(EncodeHintType.MARGIN, "10");
        BitMatrix hinted = writer.encode("记账 ¥12.50", BarcodeFormat.PDF_417, 400, 200, hints);
        // The same edge check as above, now showing a margin of exactly 10 cells.
        assertTrue(blankEdges(hinted, 10));
        assertFalse(blankEdges(hinted, 11));
        result = reader.decode(image(hinted));
        assertEquals("记账 ¥12.50", result.getText());
        assertEquals("4", result.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));

        // The writer accepts PDF_417 only.
        assertThrows(IllegalArgumentException.class, () -> writer.encode("x", BarcodeFormat.QR_CODE, 100, 100));
        // A fresh BitMatrix has no set cells, so the image is all white and no symbol is found.
        assertThrows(NotFoundException.class, () -> reader.decode(image(new BitMatrix(200, 100))));
    }
}
