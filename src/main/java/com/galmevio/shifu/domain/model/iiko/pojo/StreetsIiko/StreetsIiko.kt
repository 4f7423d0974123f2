package com.galmevio.shifu.domain.model.iiko.pojo.StreetsIiko

/** Street of iiko's streets/streets. */
data class StreetsIiko(val id: String?, val name: String?, val classifierId: String?, val isDeleted: Boolean?)
