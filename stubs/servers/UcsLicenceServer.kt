// Stands in for the UCS licence server (GET GetLicenseIdByAnchor?anchor=…, user in the usr header),
// which gives the licence token an R-Keeper SaveOrder needs. This replacement holds no licence and
// issues none: every request is refused (HTTP 404, no licence for the anchor), so an R-Keeper order
// ends in the app's own error path.
package servers

import com.google.gson.JsonElement
import java.io.File

class UcsLicenceServer(dataFile: File = File("stubs/servers/ucs-licence-data.json")) : PosServer(dataFile) {
    override fun answer(call: Call): JsonElement? = null
}
