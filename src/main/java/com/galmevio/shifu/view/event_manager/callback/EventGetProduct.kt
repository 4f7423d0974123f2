/*
 * Finds a Product by id, by article or by any predicate. The search covers every category's
 * product list in ProductListSingleton and then its promotions list. Each candidate is tested
 * first as itself and then through its productVariants.
 */
package com.galmevio.shifu.view.event_manager.callback

import androidx.core.util.Predicate

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.Product

@Suppress("unused")
class EventGetProduct {

    companion object {

        fun getProduct(id: String): Product? {
            val predicate = Predicate<Product> { product -> product.id == id }
            return getProduct(predicate)
        }

        fun getProductByArticle(article: String): Product? {
            val predicate = Predicate<Product> { product -> product.article == article }
            return getProduct(predicate)
        }

        /**
         * The result is the last match, not the first: each later non-null hit replaces the
         * earlier one. Promotions are scanned after categories, so if a category holds A and a
         * promotion holds B, both with id "1", then getProduct("1") returns B.
         */
        fun getProduct(predicate: Predicate<Product>): Product? {
            val instance: ProductListSingleton = KodeinX.kodein.instance()

            var product: Product? = null

            // Any exception here ends the category scan early but is swallowed. Whatever match was
            // found so far is kept, and the promotions are still searched.
            try {
                for (i in 0 until ProductListSingleton.getInstance().categoriesList.size) {

                    val categoryId = ProductListSingleton.getInstance().categoriesList[i].categoryId
                    val productList = ProductListSingleton.getInstance().productList[categoryId]

                    for (i1 in 0 until (productList?.size ?: 0)) {

                        product =
                            checkProduct(predicate, instance.productList[categoryId]?.get(i1)) ?: product
                    }
                }
            } catch (e: Exception) {
            }

            if (instance.promotionsList != null) {

                for (promotion in instance.promotionsList!!) {

                    product = checkProduct(predicate, promotion) ?: product
                }
            }
            return product
        }

        /**
         * Returns the candidate itself if it matches; otherwise the first matching variant; null
         * for a null candidate or no match.
         */
        private fun checkProduct(predicate: Predicate<Product>, inProduct: Product?): Product? {
            if (inProduct != null && predicate.test(inProduct)) {
                return inProduct
            }

            if (inProduct?.productVariants != null && !inProduct.productVariants.isNullOrEmpty()) {

                for (product1 in inProduct.productVariants) {

                    if (predicate.test(product1)) {
                        return product1
                    }
                }
            }
            return null
        }
    }
}
