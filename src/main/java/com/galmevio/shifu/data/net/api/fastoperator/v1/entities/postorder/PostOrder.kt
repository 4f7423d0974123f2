/*
 * Builds the XML for the AddOrder Order field. SimpleXML writes the attributes and the Customer,
 * Address and Phone elements, and toXml then adds the product lines by hand.
 */
package com.galmevio.shifu.data.net.api.fastoperator.v1.entities.postorder

import com.galmevio.shifu.data.net.api.fastoperator.entities.BaseXml
import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.customer.Address
import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.customer.Customer
import com.galmevio.shifu.data.net.api.fastoperator.v1.entities.customer.Phone
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * The order sent as the Order field of AddOrder. The products write their own XML
 * (PostProduct.toXml), which toXml puts in a Products element at the end of the order.
 */
@Root(name = "Order", strict = false)
class PostOrder : BaseXml() {
    /**
     * Every attribute is optional text, and a null one is not written.
     */
    @field:Attribute(name = "QtyPerson", required = false) var qtyPerson: String? = null
    @field:Attribute(name = "Type", required = false) var type: String? = null
    @field:Attribute(name = "Brand", required = false) var brand: String? = null
    @field:Attribute(name = "PayState", required = false) var payState: String? = null
    @field:Attribute(name = "Remark", required = false) var remark: String? = null
    @field:Attribute(name = "RemarkMoney", required = false) var remarkMoney: String? = null
    @field:Attribute(name = "TimePlan", required = false) var timePlan: String? = null
    @field:Attribute(name = "Department", required = false) var department: String? = null
    @field:Attribute(name = "Debt", required = false) var debt: String? = null
    @field:Attribute(name = "CallConfirm", required = false) var callConfirm: String? = null
    @field:Attribute(name = "PayMethod", required = false) var payMethod: String? = null

    /**
     * Customer, Address and Phone are required elements, so all three must be set before toXml is
     * called.
     */
    @field:Element(name = "Customer") lateinit var customer: Customer
    @field:Element(name = "Address") lateinit var address: Address
    @field:Element(name = "Phone") lateinit var phone: Phone

    /**
     * This property has no SimpleXML annotation, so Persister leaves it out and only the toXml
     * override writes it.
     */
    var products: List<PostProduct> = listOf()

    override fun toXml(): String {
        // The one-line XML from BaseXml, ending in the closing Order tag.
        val xml = super.toXml()
        val end = xml.lastIndexOf("</Order>")
        // Puts the products just before the closing tag. For example, "<Order><Phone/></Order>"
        // becomes "<Order><Phone/><Products>…</Products></Order>". An empty list gives
        // "<Products></Products>".
        return xml.substring(0, end) + "<Products>" + products.joinToString("") { it.toXml() } + "</Products>" + xml.substring(end)
    }
}
