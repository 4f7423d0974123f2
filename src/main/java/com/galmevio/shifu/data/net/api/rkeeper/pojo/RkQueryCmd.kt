package com.galmevio.shifu.data.net.api.rkeeper.pojo

/**
 * A command of an RK7Query, written as its RK7CMD element.
 */
interface RkQueryCmd
