/*
 * Type token that carries Android's Context type and serves as the Kodein key for the Context
 * binding.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import android.content.Context

import com.github.salomonbrys.kodein.TypeReference

class KodeinBindContext : TypeReference<Context>()
