package com.galmevio.shifu.data.net.api.fastoperator.entities

import java.io.StringWriter
import org.simpleframework.xml.core.Persister
import org.simpleframework.xml.stream.Format

/**
 * A request that FastOperator takes as XML text in a form or query field: toXml writes the
 * SimpleXML-annotated object on one line.
 */
abstract class BaseXml {
    open fun toXml(): String {
        val writer = StringWriter()
        // Indent 0 writes the element on one line, with no added whitespace.
        Persister(Format(0)).write(this, writer)
        return writer.toString()
    }
}
