package com.galmevio.shifu.domain.interactor

/**
 * The implementation bound for IDataBaseUseCase.
 */
class DataBaseUseCase : IDataBaseUseCase
