/*
 * Kodein binding function that constructs a new Constants object per invocation without resolving
 * anything from the provider.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.view.utils.constants.Constants

object ConstantsFactory : (NoArgBindingKodein) -> Constants
{
    override fun invoke(provider: NoArgBindingKodein): Constants
    {
        return Constants()
    }
}
