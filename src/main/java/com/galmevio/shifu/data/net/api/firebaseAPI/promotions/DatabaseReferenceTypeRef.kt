@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.data.net.api.firebaseAPI.promotions

import com.github.salomonbrys.kodein.TypeReference
import com.google.firebase.database.DatabaseReference

/**
 * Type token used to resolve the [DatabaseReference] binding from Kodein.
 */
class DatabaseReferenceTypeRef : TypeReference<DatabaseReference>()
