/*
 * Serializes as an RK7CMD element whose CMD and RefName attributes name the command and the
 * reference list it reads.
 */
package com.galmevio.shifu.data.net.api.rkeeper.pojo

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "RK7CMD")
data class RkQueryCmdGetData(
        @field:Attribute(name = "CMD")
        var cmd: String,

        @field:Attribute(name = "RefName")
        var refName: String
) : RkQueryCmd
