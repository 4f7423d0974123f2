package com.galmevio.shifu.data.net.api.posterAPI

/**
 * Bound in Kodein by di/PosterProvider (a new instance per request); nothing in the tree reads a
 * member of it.
 */
class Poster
