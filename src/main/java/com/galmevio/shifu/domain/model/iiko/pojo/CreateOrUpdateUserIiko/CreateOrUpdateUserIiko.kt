package com.galmevio.shifu.domain.model.iiko.pojo.CreateOrUpdateUserIiko

/** Body of iiko's customers/create_or_update. */
class CreateOrUpdateUserIiko {
    /**
     * Null until the caller sets it, and nothing here defaults it.
     */
    var customer: Customer? = null
}
