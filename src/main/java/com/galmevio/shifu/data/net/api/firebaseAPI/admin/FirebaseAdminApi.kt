/*
 * Reads catalogue and client records from a Firebase Realtime Database and writes new clients into
 * it, returning each operation as a one-shot RxJava Single. Catalogue reads take one snapshot of a
 * top-level node. They turn each child's raw value into JSON and parse it back into a typed entity
 * with the shared gson, whose two private adapters accept spot collections stored as objects or as
 * arrays. Client records live under clients, keyed by the formatted phone number. addUser writes
 * the field names that getUser reads back, and isUserExists is built on getUser.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.admin

import com.github.salomonbrys.kodein.instance
import com.google.firebase.database.DatabaseReference
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.galmevio.shifu.data.net.api.firebaseAPI.admin.entities.FirebaseCategory
import com.galmevio.shifu.data.net.api.firebaseAPI.admin.entities.FirebaseProduct
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.view.utils.TextHelper
import durdinapps.rxfirebase2.RxFirebaseDatabase
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Type

open class FirebaseAdminApi : IFirebaseAdminApi {
    /**
     * Resolved from the Kodein container when the instance is built, and open so a subclass can
     * point the queries at another reference.
     */
    protected open val databaseReference: DatabaseReference = KodeinX.kodein.instance()
    /**
     * Any field declared with one of these exact map types is parsed by the matching
     * array-tolerant adapter.
     */
    protected val gson: Gson = GsonBuilder()
            .registerTypeAdapter(ProductSpotAdapter.SPOT_MAP, ProductSpotAdapter())
            .registerTypeAdapter(CategorySpotAdapter.SPOT_MAP, CategorySpotAdapter())
            .create()

    override fun getProducts(): Single<Map<String, FirebaseProduct>> {
        val dbRef = databaseReference.child("products")
        // Children without a key or value are dropped. Each remaining value, which is plain maps
        // and lists from the snapshot, is serialized to JSON and parsed into FirebaseProduct, then
        // collected into a map keyed by the child key, so children p1 and p2 give two entries.
        return RxFirebaseDatabase.observeSingleValueEvent(dbRef).toSingle()
                .flatMap { snapshot ->
                    Observable.fromIterable(snapshot.children)
                            .filter { return@filter it.key != null }
                            .filter { return@filter it.value != null }
                            .map { it.key to gson.toJson(it.value) }
                            .map { it.first!! to gson.fromJson(it.second, FirebaseProduct::class.java) }
                            .toList()
                            .map { list -> list.toMap() }
                }
    }

    override fun getCategories(): Single<Map<String, FirebaseCategory>> {
        val dbRef = databaseReference.child("categories")
        // Same pipeline as getProducts, applied to the categories node and parsed into
        // FirebaseCategory.
        return RxFirebaseDatabase.observeSingleValueEvent(dbRef).toSingle()
                .flatMap { snapshot ->
                    Observable.fromIterable(snapshot.children)
                            .filter { return@filter it.key != null }
                            .filter { return@filter it.value != null }
                            .map { it.key to gson.toJson(it.value) }
                            .map { it.first!! to gson.fromJson(it.second, FirebaseCategory::class.java) }
                            .toList()
                            .map { list -> list.toMap() }
                }
    }

    /**
     * Any error from getUser, including a record that cannot be read, becomes false, so this
     * Single never ends in an error itself.
     */
    override fun isUserExists(phone: String): Single<Boolean> =
            getUser(phone)
                    .map { true }
                    .onErrorReturn { false }

    /**
     * The phone number is not stored as a field but becomes the child key, and these field names
     * must match the ones getUser reads.
     */
    override fun addUser(user: User, city: String): Single<Boolean> {
        val userMap = mapOf(
                "id" to user.id,
                "name" to user.firstName,
                "surname" to user.lastName,
                "email" to user.email,
                "city" to city,
                "platform" to user.platform,
                "installDate" to user.installDate,
                "isBonusReceived" to user.isBonusReceived,
                "birthday" to user.dbo
        )
        // Formatted the same way as in getUser, so a record written here is found by a lookup with
        // the same raw number.
        val phone = TextHelper.formatPhoneNumber(user.phone)
        // setValue replaces the whole child, and the Single emits true once the write completes; a
        // failed write surfaces as an error, not as false.
        return RxFirebaseDatabase
                .setValue(
                        databaseReference
                                .child("clients")
                                .child(phone), userMap
                )
                .toSingleDefault(true)
    }

    override fun getUser(phone: String): Single<User> =
            RxFirebaseDatabase.observeSingleValueEvent(databaseReference.child("clients")
                    .child(TextHelper.formatPhoneNumber(phone))) { snapshot ->
                User().apply {
                    // Falls back to the phone key when no id was stored.
                    id = snapshot.child("id").getValue(String::class.java) ?: snapshot.key
                    this.phone = snapshot.key
                    firstName = snapshot.child("name").getValue(String::class.java)
                    // Surname and isBonusReceived get defaults when missing, while the other
                    // fields may stay null.
                    lastName = snapshot.child("surname").getValue(String::class.java) ?: ""
                    email = snapshot.child("email").getValue(String::class.java)
                    dbo = snapshot.child("birthday").getValue(String::class.java)
                    platform = snapshot.child("platform").getValue(String::class.java)
                    installDate = snapshot.child("installDate").getValue(String::class.java)
                    isBonusReceived = snapshot.child("isBonusReceived").getValue(Boolean::class.java) ?: false
                }
            }
                    .toSingle()

    // Spots may be stored as an array; array indices then become the map keys.
    private class ProductSpotAdapter : JsonDeserializer<Map<String, FirebaseProduct.Spot>> {
        companion object {
            val SPOT_MAP: Type = object : TypeToken<Map<String, FirebaseProduct.Spot>>() {}.type
        }

        private val gson = Gson()
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Map<String, FirebaseProduct.Spot> {
            if (json != null && json.isJsonArray) {
                // Index order gives the keys, so [a, b] becomes {"0": a, "1": b}.
                return json.asJsonArray.mapIndexed { index, jsonElement ->
                    return@mapIndexed index.toString() to gson
                            .fromJson(jsonElement, FirebaseProduct.Spot::class.java)
                }.toMap().toMutableMap()
            }
            // Uses its own plain Gson with no adapters registered, so parsing SPOT_MAP here does
            // not re-enter this adapter.
            return gson.fromJson(json, SPOT_MAP)
        }
    }

    // Spots may be stored as an array; array indices then become the map keys.
    private class CategorySpotAdapter : JsonDeserializer<Map<String, FirebaseCategory.Spot>> {
        companion object {
            val SPOT_MAP: Type = object : TypeToken<Map<String, FirebaseCategory.Spot>>() {}.type
        }

        private val gson = Gson()
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Map<String, FirebaseCategory.Spot> {
            if (json != null && json.isJsonArray) {
                // Same conversion as ProductSpotAdapter, producing FirebaseCategory.Spot values.
                return json.asJsonArray.mapIndexed { index, jsonElement ->
                    return@mapIndexed index.toString() to gson
                            .fromJson(jsonElement, FirebaseCategory.Spot::class.java)
                }.toMap().toMutableMap()
            }
            return gson.fromJson(json, SPOT_MAP)
        }
    }
}
