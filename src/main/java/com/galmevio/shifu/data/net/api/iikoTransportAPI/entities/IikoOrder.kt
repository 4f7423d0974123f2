package com.galmevio.shifu.data.net.api.iikoTransportAPI.entities

import com.galmevio.shifu.domain.model.shifu.MeasureUnit
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier

// Сам заказ для создания в системе Iiko
data class IikoOrder(
    val organization: String,
    val order: Order,
    val customer: Customer,
    val deliveryTerminalId: String? = null,
    val discountCardTypeId: String? = null,
    val applicableManualConditions: List<String>? = null,
) {

    data class Customer(
        val id: String,
        val name: String, // Имя клиента
        val phone: String, // Телефон клиента
    )

    // Сам заказ
    data class Order(
        val discountCardTypeId: String? = null, // id типа карты
        val phone: String, // телефон клиента
        val isSelfService: Boolean, // Самовывоз
        val comment: String? = null, // Комментарий клиента
        val address: Address?, // Адрес
        val date: String, // Дата создания
        val personsCount: String? = null, // Количество человек
        val marketingSource: String? = null, // Инфо о том, как узнал клиент о ресторане
        val items: List<Item>, // Товары
        val paymentItems: List<PaymentItem>, // Оплата заказа (сам метод оплаты - наличные, карта итд)
    )

    data class Address(
        val city: String, // Город
        val street: String, // Улица
        val streetId: String? = null, // id улицы
        val home: String, // Дом
        val housing: String? = null,
        val apartment: String, // Номер квартиры, общежития, отеля или офиса
        val comment: String? = null, // Комментарий к адресу
        val floor: String, // Этаж
        val entrance: String, // Подъезд
    )

    data class PaymentItem(
        val sum: String, // Сумма (не запутать с amount)
        val paymentType: PaymentType, // Информация о типе оплаты
        val isProcessedExternally: Boolean, // Обработан ли платеж внешне
        val additionalData: Any? = null // Доп данные
    )

    data class PaymentType(
        val id: String, // id типа оплаты
    )

    data class Item(
        val id: String,
        val code: String?,
        val sum: String?, // Сумма (не запутать с amount!)
        val amount: String, // Количество товара (для граммов - в килограммах)
        val modifiers: MutableList<Modifier> = ArrayList(),
    ) {
        companion object {
            fun from(
                product: Product,
            ): Item {
                val modifiers = mutableListOf<Modifier>()

                modifiers.addAll(product.modifiers
                    .filter { it.amount > 0 || it.required }
                    .map {
                        Modifier(
                            id = it.modifierId,
                            name = it.name,
                            amount = it.amount,
                            code = it.article,
                        )
                    }
                )

                // Group modifiers are flattened into the same list as plain modifiers. Each one
                // carries its group's modifierId and name as groupId and groupName, which is the
                // only thing that tells the two kinds apart.
                val groupModifiers = product.groupModifiers
                    .flatMap { group ->
                        group.modifiers
                            .filter { it.amount > 0 || it.required }
                            .map { modifier ->
                                Modifier(
                                    id = modifier.modifierId,
                                    name = modifier.name,
                                    amount = modifier.amount,
                                    code = modifier.article,
                                    groupId = group.modifierId,
                                    groupName = group.name,
                                )
                            }
                    }

                // Plain modifiers always come before group modifiers in the list.
                modifiers.addAll(groupModifiers)

                return Item(
                    id = product.id,
                    code = product.article,
                    sum = product.priceForQuantity.toString(),
                    amount = if (product.measureUnit == MeasureUnit.GRAM)
                        (product.amount.toDouble() / 1000).toString()
                    else product.amount.toDouble().toString(),
                    modifiers = modifiers,
                )
            }
        }
    }

    data class Modifier(
        val id: String,
        val name: String,
        val amount: Int,
        val code: String? = null,
        val groupId: String? = null,
        val groupName: String? = null
    )
}
