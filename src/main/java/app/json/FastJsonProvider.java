/*
 * Lets a JAX-RS runtime read and write request and response bodies as JSON through fastjson, for
 * every media type. isReadable and isWriteable decline raw stream, reader, writer and Response
 * types, leaving them to other providers. Every other type is parsed in readFrom or serialized in
 * writeTo. Both directions take their charset, parser or serializer configuration, features and
 * date format from one shared FastJsonConfig instance.
 */
package app.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SerializeFilter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import javax.ws.rs.Consumes;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

import com.alibaba.fastjson.support.config.FastJsonConfig;

/**
 * JAX-RS 的 JSON 读写提供者
 */
@Consumes({ "*/*" })
@Produces({ "*/*" })
@Provider
public abstract class FastJsonProvider implements MessageBodyReader<Object>, MessageBodyWriter<Object> {

    // isReadable declines these classes and their subclasses. For example, a ByteArrayInputStream
    // target is not parsed as JSON.
    public static final Class<?>[]    readerTypes      = new Class[] { InputStream.class, Reader.class };
    // isWriteable declines these classes and their subclasses, so a body already given as a
    // stream, a writer, a StreamingOutput or a Response is not serialized as JSON again.
    public static final Class<?>[]    writerTypes      = new Class[] { InputStream.class, OutputStream.class,
            Writer.class, StreamingOutput.class, Response.class };

    @Deprecated
    protected Charset                 charset          = Charset.forName("UTF-8");
    @Deprecated
    protected SerializerFeature[]     features         = new SerializerFeature[0];
    @Deprecated
    protected SerializeFilter[] filters        = new SerializeFilter[0];

    // Created with defaults. Any change to it affects both reading and writing, since readFrom and
    // writeTo query it on every call.
    private FastJsonConfig config      = new FastJsonConfig();
    private Class<?>[]                supportedTypes   = null;

    /** Streams and readers of readerTypes are left to other providers. */
    @Override
    public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        return !isAssignableFrom(type, readerTypes);
    }

    // Parses against genericType rather than type, so a target such as List<Foo> keeps its element
    // type. The default parser features are passed alongside the configured features.
    @Override
    public Object readFrom(Class<Object> type, Type genericType, Annotation[] annotations, MediaType mediaType,
                           MultivaluedMap<String, String> httpHeaders, InputStream entityStream) throws IOException {
        return JSON.parseObject(entityStream, config.getCharset(), genericType, config.getParserConfig(),
                config.getParseProcess(), JSON.DEFAULT_PARSER_FEATURE, config.getFeatures());
    }

    /** Streams, writers and responses of writerTypes are left to other providers. */
    @Override
    public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        return !isAssignableFrom(type, writerTypes);
    }

    // Serializes straight into the entity stream in the configured charset and date format,
    // combining the default generate features with the configured serializer features and filters.
    @Override
    public void writeTo(Object object, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
                        MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException {
        JSON.writeJSONString(entityStream, config.getCharset(), object, config.getSerializeConfig(),
                config.getSerializeFilters(), config.getDateFormat(), JSON.DEFAULT_GENERATE_FEATURE,
                config.getSerializerFeatures());
    }

    // Returns true at the first class that type equals or extends. An empty array gives false. For
    // String with readerTypes, neither InputStream nor Reader matches, so the method returns false
    // and isReadable returns true.
    private static boolean isAssignableFrom(Class<?> type, Class<?>[] types) {
        for (Class<?> each : types) {
            if (each.isAssignableFrom(type)) {
                return true;
            }
        }
        return false;
    }
}
