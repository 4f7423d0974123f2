// Stands in for the XML side of the POS back ends' servers (FastOperator, R-Keeper): writes their
// answers from the JSON rows of a replacement's data and reads the XML the app sends.
package servers

import com.google.gson.JsonObject
import org.w3c.dom.Element
import javax.xml.parsers.DocumentBuilderFactory

/**
 * The element [name] of [row]: its plain values as attributes, each object as a child element of
 * its key, each list as elements of its key ("Items/Item": an Items element holding Item elements).
 */
fun xml(name: String, row: JsonObject): String {
    val attrs = row.entrySet().filter { it.value.isJsonPrimitive }.joinToString("") { (k, v) -> " $k=\"${v.asString.escaped()}\"" }
    val children = row.entrySet().joinToString("") { (k, v) ->
        when {
            v.isJsonObject -> xml(k, v.asJsonObject)
            !v.isJsonArray -> ""
            "/" in k -> "<${k.substringBefore("/")}>" + v.asJsonArray.joinToString("") { xml(k.substringAfter("/"), it.asJsonObject) } + "</${k.substringBefore("/")}>"
            else -> v.asJsonArray.joinToString("") { xml(k, it.asJsonObject) }
        }
    }
    return if (children.isEmpty()) "<$name$attrs/>" else "<$name$attrs>$children</$name>"
}

/** The root element of the XML [text]. */
fun parseXml(text: String): Element =
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(text.byteInputStream()).documentElement

/** The elements named [tag] under this one, at any depth. */
fun Element.all(tag: String): List<Element> = getElementsByTagName(tag).let { list -> (0 until list.length).map { list.item(it) as Element } }

/** The attributes of this element as a JSON row. */
fun Element.row(): JsonObject = JsonObject().also { row ->
    (0 until attributes.length).map { attributes.item(it) }.forEach { row.addProperty(it.nodeName, it.nodeValue) }
}

private fun String.escaped() = replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
