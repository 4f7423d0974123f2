package com.galmevio.shifu.data.repository.impl

/**
 * ServerTypes.SQUARE. Nothing Square-specific is known to the app, so menu, users and orders are
 * those of FirebaseDataRepository.
 */
class SquareDataRepository : FirebaseDataRepository()
