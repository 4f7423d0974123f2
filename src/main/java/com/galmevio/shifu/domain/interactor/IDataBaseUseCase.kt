package com.galmevio.shifu.domain.interactor

/**
 * The local databases' use case, injected into the splash presenter; the app calls nothing on it.
 */
interface IDataBaseUseCase
