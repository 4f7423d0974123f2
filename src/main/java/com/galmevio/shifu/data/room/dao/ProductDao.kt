/*
 * Room DAO that saves products with their modifier groups and modifiers in three tables and puts
 * them back together on read. insertSync flattens each product into GroupEntity rows keyed by
 * product id and ModifierEntity rows keyed by group id. Modifiers outside any group get the
 * default group id. Products, groups and modifiers are then written in that order. getAll loads
 * all three lists, indexes groups and modifiers by their keys, and attaches them back onto the
 * matching products.
 */
package com.galmevio.shifu.data.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.galmevio.shifu.data.room.entities.GroupEntity
import com.galmevio.shifu.data.room.entities.ModifierEntity
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import io.reactivex.Single

@Dao
abstract class ProductDao {
    protected abstract fun getProducts():List<Product>
    protected abstract fun getGroups():List<GroupEntity>
    protected abstract fun getModifiers():List<ModifierEntity>
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertProduct(products: List<Product>)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertGroups(groups:List<GroupEntity>)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insertModifiers(modifiers:List<ModifierEntity>)
    @Query("DELETE FROM products")
    abstract fun deleteAll():Single<Int>

    /**
     * The reads run synchronously when getAll is called, and the Single only wraps the finished
     * list.
     */
    fun getAll(): Single<List<Product>> {
        val products = getProducts()
        // Groups are indexed by productId and modifiers by groupId, so each lookup below is a map
        // access. A group whose productId matches no loaded product is dropped, because find
        // returns null and the safe calls skip it.
        val groupMap = getGroups().groupBy { it.productId }
        val modifierMap = getModifiers().groupBy { it.groupId }
        groupMap.forEach {
            products.find { product -> product.id == it.key }
                    ?.groupModifiers
                    ?.addAll(it.value.map { group ->
                        val list = modifierMap[group.modifierId].orEmpty().map { modifier -> ProductModifier(modifier) }
                        ProductGroupModifier(group.modifierId, group.name, group.minAmount, group.maxAmount, group.required, modifiers = list.toMutableList())
                    })
        }
        // Modifiers that belong to no group are stored under the default group id
        modifierMap[DEFAULT_GROUP_MODIFIERS_ID]
                ?.groupBy { it.productId }
                ?.forEach {
                    // For example, default-group modifiers with productId "p1" and "p2" form two
                    // lists, and each list replaces the modifiers of its product.
                    products.find { product -> product.id == it.key }
                            ?.modifiers = ArrayList(it.value.map { modifier -> ProductModifier(modifier) })
                }
        return Single.just(products)
    }

    /**
     * insertSync runs before Single.just is built, so the writes happen on the calling thread when
     * insert is called, not on subscription. It returns true whenever no insert throws.
     */
    fun insert(products: List<Product>): Single<Boolean> = Single.just(insertSync(products))

    private fun insertSync(products: List<Product>):Boolean{
        val productModifiers = ArrayList<ModifierEntity>()
        val groupModifiers = ArrayList<GroupEntity>()
        val finalizedProducts = ArrayList<Product>()
        products.forEach { product ->
            productModifiers.addAll(mapToModifierEntity(product, product.modifiers, DEFAULT_GROUP_MODIFIERS_ID))
            product.groupModifiers.forEach { groupModifier ->
                groupModifiers.add(GroupEntity().apply {
                    modifierId = groupModifier.modifierId
                    productId = product.id
                    name = groupModifier.name
                    maxAmount = groupModifier.maxAmount
                    minAmount = groupModifier.minAmount
                    required = groupModifier.required
                })
                productModifiers.addAll(mapToModifierEntity(product, groupModifier.modifiers, groupModifier.modifierId))
            }
            finalizedProducts.add(product)
        }
        // Each table gets one batch insert, and REPLACE makes a row whose primary key already
        // exists overwrite the stored row.
        insertProduct(finalizedProducts)
        insertGroups(groupModifiers)
        insertModifiers(productModifiers)
        return true
    }

    /**
     * Copies each modifier's fields into a new row tagged with the product id and the given group
     * id. getAll relies on that group id to tell grouped modifiers from ungrouped ones.
     */
    private fun mapToModifierEntity(product: Product, list: List<ProductModifier>, groupId: String): List<ModifierEntity> {
        return list.map {
            ModifierEntity().apply {
                modifierId = it.modifierId
                this.groupId = groupId
                productId = product.id
                name = it.name
                price = it.price
                amount = it.amount
                defaultAmount = it.defaultAmount
                maxAmount = it.maxAmount
                minAmount = it.minAmount
                required = it.required
                hideIfDefaultAmount = it.hideIfDefaultAmount
                article = it.article
            }
        }
    }

    private companion object {
        /**
         * This marker group id for ungrouped modifiers is matched by getAll as a plain string key.
         */
        @Deprecated(message = "Избавиться в процессе развития", replaceWith = ReplaceWith("it.productId.equals(it.groupId)"))
        const val DEFAULT_GROUP_MODIFIERS_ID = "-1"
    }
}
