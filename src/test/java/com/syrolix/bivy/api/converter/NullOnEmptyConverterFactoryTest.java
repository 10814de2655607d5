/*
 * Takes the app's Retrofit converter for SignUpResponse and feeds it two JSON bodies: an empty one
 * must give null, and {"errCode":3} must parse to an object whose errCode is 3.
 */
package com.syrolix.bivy.api.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syrolix.bivy.api.AppApi;
import com.syrolix.bivy.api.model.SignUpResponse;
import java.lang.annotation.Annotation;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Converter;

/** The app's Retrofit reads an empty answer as null and hands any other to Gson. */
@RunWith(RobolectricTestRunner.class)
public class NullOnEmptyConverterFactoryTest {

  @Test
  public void emptyBodyIsNullOthersAreParsed() throws Exception {
    Converter<ResponseBody, ?> converter =
        AppApi.getRetrofit().responseBodyConverter(SignUpResponse.class, new Annotation[0]);
    MediaType json = MediaType.get("application/json");

    // An empty body yields null instead of a parse error, which lets callers tell "no answer" from
    // a bad one.
    assertNull(converter.convert(ResponseBody.create(json, "")));
    SignUpResponse parsed = (SignUpResponse) converter.convert(ResponseBody.create(json, "{\"errCode\":3}"));
    assertEquals(3, parsed.errCode);
  }
}
