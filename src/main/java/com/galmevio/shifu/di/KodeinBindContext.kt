package com.galmevio.shifu.di

import android.content.Context

import com.github.salomonbrys.kodein.TypeReference

/**
 * Type token for looking up the Android Context binding.
 */
class KodeinBindContext : TypeReference<Context>()
