/*
 * Kodein factory returning TextHelper.getInstance() instead of constructing a TextHelper directly;
 * the receiver is unused.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.view.utils.TextHelper

internal object TextHelperProvider : (NoArgBindingKodein) -> TextHelper {
    override operator fun invoke(provider: NoArgBindingKodein): TextHelper = TextHelper.getInstance()
}
