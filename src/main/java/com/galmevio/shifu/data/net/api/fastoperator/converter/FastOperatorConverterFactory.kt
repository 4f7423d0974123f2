package com.galmevio.shifu.data.net.api.fastoperator.converter

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

/**
 * FastOperator answers XML, read leniently by SimpleXML, except for the yes/no calls
 * (GetLoginExists, EditCustomer), whose body is a bare true or false.
 */
class FastOperatorConverterFactory private constructor(private val xml: Converter.Factory) : Converter.Factory() {

    /**
     * Checks both the boxed and the primitive Boolean, since the requested type depends on how the
     * call's return type is declared.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
            if (type == Boolean::class.javaObjectType || type == Boolean::class.javaPrimitiveType)
                /**
                 * Trims whitespace. toBoolean is true only for "true" in any case, so any other
                 * body, an error page included, becomes false.
                 */
                Converter<ResponseBody, Boolean> { it.string().trim().toBoolean() }
            else xml.responseBodyConverter(type, annotations, retrofit)

    companion object {
        @Suppress("DEPRECATION")
        fun create(): Converter.Factory = FastOperatorConverterFactory(SimpleXmlConverterFactory.createNonStrict())
    }
}
