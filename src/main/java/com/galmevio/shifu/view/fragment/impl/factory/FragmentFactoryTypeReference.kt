/*
 * Captures FragmentFactory as a generic type token so FragmentFactory.getInstance can resolve it
 * from Kodein.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.view.fragment.impl.factory

import com.github.salomonbrys.kodein.TypeReference

class FragmentFactoryTypeReference() : TypeReference<FragmentFactory>()
