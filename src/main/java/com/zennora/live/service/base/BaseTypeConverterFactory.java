/*
 * Lets calls declared as String, or as a boxed number or Boolean, read the raw body text. Every
 * other type goes to the next converter factory registered after this one.
 */
package com.zennora.live.service.base;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class BaseTypeConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        // This lookup runs for every type, including the ones handled below, so a later factory
        // must accept the type or Retrofit throws here.
        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                // contentLength() is -1 when the length is unknown, so only a body declared empty
                // yields null; chunked replies go on to parsing.
                if (value.contentLength() == 0) {
                    return null;
                } else if (String.class.equals(type)) {
                    return value.string();
                } else if (Long.class.equals(type)) {
                    // For example, the body "42" on a Call<Long> gives 42L, while non-numeric text
                    // throws NumberFormatException from the parse.
                    return Long.parseLong(value.string());
                } else if (Integer.class.equals(type)) {
                    return Integer.parseInt(value.string());
                } else if (Boolean.class.equals(type)) {
                    // Any text other than "true", in any letter case, parses to false.
                    return Boolean.parseBoolean(value.string());
                } else if (Float.class.equals(type)) {
                    return Float.parseFloat(value.string());
                } else if (Double.class.equals(type)) {
                    return Double.parseDouble(value.string());
                } else  {
                    return delegate.convert(value);
                }
            }
        };
    }
}
