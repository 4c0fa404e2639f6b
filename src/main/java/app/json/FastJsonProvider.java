package app.json;

import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.x0_2;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

import serialization.JsonConfig;

/**
 * JAX-RS 的 JSON 读写提供者
 */
@Consumes({ "*/*" })
@Produces({ "*/*" })
@Provider
public abstract class FastJsonProvider implements MessageBodyReader<Object>, MessageBodyWriter<Object> {

    public static final Class<?>[]    readerTypes      = new Class[] { InputStream.class, Reader.class };
    public static final Class<?>[]    writerTypes      = new Class[] { InputStream.class, OutputStream.class,
            Writer.class, StreamingOutput.class, Response.class };

    // Deprecated settings. charset defaults to UTF-8, and features and filters default to empty
    // arrays rather than null.
    @Deprecated
    protected Charset                 charset          = Charset.forName("UTF-8");
    @Deprecated
    protected SerializerFeature[]     features         = new SerializerFeature[0];
    @Deprecated
    protected x0_2[]          filters          = new x0_2[0];

    // Each provider instance gets its own JsonConfig.
    private JsonConfig config          = new JsonConfig();
    // null here; no type restriction is set in this class.
    private Class<?>[]                supportedTypes   = null;

}
