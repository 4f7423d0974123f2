/*
 * Generic type token that lets LanguagesFragment look up ILanguagesFragmentPresenter from Kodein
 * by its full type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.view.fragment.impl.factory

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.presenter.base.ILanguagesFragmentPresenter

class ILanguagesFragmentPresenterTypeReference : TypeReference<ILanguagesFragmentPresenter>()
