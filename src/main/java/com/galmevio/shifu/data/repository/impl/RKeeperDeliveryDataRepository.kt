/*
 * Adapts user, contact, order and street operations to a delivery API, layered on the base
 * repository. Almost every request needs the object id from Constants, so most methods first take
 * one Constants value through constantsSingle and chain the call inside flatMap. getUser asks the
 * base repository for a user, then fetches the delivery client by that user's id and converts it
 * back. createUser creates the client first, so the client's id can be written into the user
 * before the base repository saves it.
 */
package com.galmevio.shifu.data.repository.impl

import com.galmevio.shifu.data.net.api.rkeeper.delivery.DlvUcsApi
import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.client.Client
import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.client.ContactType
import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.client.CreateClientRequest
import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.client.UpdateClientContactRequest
import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.client.UpdateClientRequest
import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.order.Address
import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.order.CreateOrderRequest
import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.order.Order
import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.order.OrderType
import com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.order.PayType
import com.galmevio.shifu.domain.model.shifu.PostOrderData
import com.galmevio.shifu.domain.model.shifu.PostOrderResponse
import com.galmevio.shifu.domain.model.shifu.User
import com.galmevio.shifu.extensions.NumberExtensions
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class RKeeperDeliveryDataRepository(private val deliveryUcsApi: DlvUcsApi) : RKeeperDataRepository() {

    override fun isUserExists(login: String): Single<Boolean> {
        // Any error from getUser counts as false, so a network failure reads the same as a missing
        // user.
        return getUser(login)
                .map { true }
                .onErrorReturn { false }
    }

    override fun getUser(login: String): Single<User> {
        return constantsSingle().flatMap { constants ->
            super.getUser(login).flatMap { deliveryRequest(this, constants, it) }.map { client ->
                with(Client) { client.toUser() }
            }
                    .doOnSuccess {
                        // The discount always comes from StaticBonusPercent, replacing whatever
                        // toUser set.
                        it.discountPercent = constants.StaticBonusPercent
                    }
        }
    }

    /**
     * The lookup runs on the IO scheduler and uses the id of the user the base repository
     * returned.
     */
    private fun deliveryRequest(
            repository: RKeeperDeliveryDataRepository,
            constants: Constants,
            user: User
    ): Single<Client> =
            repository.deliveryUcsApi.getClientById(user.id, constants.DlvUcsObjectId).subscribeOn(Schedulers.io())

    override fun createUser(user: User, city: String): Single<Boolean> {
        // The request is built from the user as it is at call time, before constants are fetched.
        val request = CreateClientRequest.from(user)
        return constantsSingle().flatMap { constants ->
            deliveryUcsApi.createClient(constants.DlvUcsObjectId, request)
        }
                .flatMap { client ->
                    user.id = client.id
                    // By this point the user's id has been replaced with the delivery client's id,
                    // so the base save stores that id.
                    super.createUser(user, city)
                }.map { true }
    }

    override fun updateUser(user: User, city: String): Single<Boolean> {
        // The client is read again after the update so that the contact sync sees its current
        // contacts.
        return constantsSingle().flatMap { constants ->
            deliveryUcsApi.updateClient(user.id, constants.DlvUcsObjectId, UpdateClientRequest.from(user))
                    .subscribeOn(Schedulers.io())
                    .flatMap { deliveryUcsApi.getClientById(user.id, constants.DlvUcsObjectId) }
                    .flatMap { client -> createContactRequests(user, this, constants, client) }
        }
    }

    private fun createContactRequests(user: User, repository: RKeeperDeliveryDataRepository, constants: Constants, client: Client): Single<Boolean> {
        // Only the first email-type contact is used; other contacts are left unchanged.
        val emailContact = client.contacts.firstOrNull { it.typeId == ContactType.EMAIL }
        // An existing email contact is updated with user.email; with none, one is created only for
        // a non-blank email. Otherwise the result is true at once, and the final map also turns
        // any returned Client into true.
        return when {
            emailContact != null ->
                updateContactSingle(repository, client, constants, user, emailContact.id)
            !user.email.isNullOrBlank() -> createContactSingle(repository, client, constants, user)
            else -> Single.just(true)
        }.map { true }
    }

    private fun updateContactSingle(
            repository: RKeeperDeliveryDataRepository,
            client: Client,
            constants: Constants,
            user: User,
            contactId: String
    ): Single<Client> =
            repository.deliveryUcsApi.updateClientContact(
                    client.id, contactId, constants.DlvUcsObjectId, UpdateClientContactRequest(user.email)
            )

    private fun createContactSingle(
            repository: RKeeperDeliveryDataRepository,
            client: Client,
            constants: Constants,
            user: User
    ): Single<Client> =
            repository.deliveryUcsApi.createClientContact(client.id, constants.DlvUcsObjectId,
                    CreateClientRequest.Contact.createEmailContact(user.email))

    override fun postOrderSingle(constants: Constants, postOrderData: PostOrderData): Single<PostOrderResponse> {
        // Pickup orders, and delivery orders with a null address, send no address.
        val address = if (postOrderData.isDelivery) postOrderData.address?.let { Address.from(it) } else null
        return deliveryUcsApi.saveDeliveryOrder(orderRequest(postOrderData, address, constants.DlvUcsObjectId))
                .map {
                    // The success flag is always true here, and visitID becomes the order
                    // identifier as a string.
                    PostOrderResponse(true, it.visitID.toString(), Order.toPrice(it.orderSum), postOrderData)
                }
    }

    /**
     * The order type follows isDelivery, and each product becomes one order line.
     */
    private fun orderRequest(data: PostOrderData, address: Address?, kernelObjectId: Long) =
            CreateOrderRequest(
                    objectId = kernelObjectId,
                    deliveryTime = with(NumberExtensions) { data.date.toDate() },
                    comment = data.comment,
                    orderType = if (data.isDelivery) OrderType.DELIVERY else OrderType.PICKUP,
                    payType = PayType.from(data.payMethod),
                    client = com.galmevio.shifu.data.net.api.rkeeper.delivery.entities.order.Client.from(data.user),
                    address = address,
                    order = data.products.map { Order.from(it) }
            )

    /**
     * Only the street names are kept, in the order the API returns them.
     */
    override fun getStreets(cityId: String): Single<List<String>> = constantsSingle()
            .flatMap { deliveryUcsApi.getStreets(cityId, it.DlvUcsObjectId) }
            .map { it.map { it.name } }

    protected fun constantsSingle(): Single<Constants> {
        // Takes only the first emitted Constants; the Single fails if the stream completes without
        // emitting.
        return constants.firstOrError()
    }
}
