/*
 * Maps integer screen ids to new BaseFragment instances and swaps a fragment into an activity's
 * container view. One shared FragmentFactory is looked up lazily from Kodein through
 * FragmentFactoryTypeReference, so callers reach it with getInstance rather than a constructor. A
 * typical caller first builds a screen with createFragment, then passes it to loadFragment.
 * loadFragment checks that the object is a Fragment and hands it to loadSupportFragment, which
 * attaches any arguments and replaces the container's content in a single transaction.
 */
package com.galmevio.shifu.view.fragment.impl.factory

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.exceptions.IncompatibleClassType
import com.galmevio.shifu.view.fragment.base.BaseFragment
import com.galmevio.shifu.view.fragment.impl.AdditionalSalesFragment
import com.galmevio.shifu.view.fragment.impl.BasketProductsRecyclerFragment
import com.galmevio.shifu.view.fragment.impl.EnterConfirmationCodeFragment
import com.galmevio.shifu.view.fragment.impl.MainDrawerFragment
import com.galmevio.shifu.view.fragment.impl.MapDeliveryFragment
import com.galmevio.shifu.view.fragment.impl.MyOrdersFragment
import com.galmevio.shifu.view.fragment.impl.OrderAcceptedFragment
import com.galmevio.shifu.view.fragment.impl.OrdersBasketFragment
import com.galmevio.shifu.view.fragment.impl.PromotionsFragment
import com.galmevio.shifu.view.fragment.impl.PushNotificationFragment
import com.galmevio.shifu.view.fragment.impl.RegistrationFragment
import com.galmevio.shifu.view.fragment.impl.SendConfirmationCodeFragment
import com.galmevio.shifu.view.fragment.impl.SettingsFragment
import com.galmevio.shifu.view.fragment.impl.SplashLoading
import com.galmevio.shifu.view.fragment.impl.UserProfileFragment

open class FragmentFactory {

    companion object {
        /**
         * Null until the first getInstance call; after that, every call returns this same object.
         */
        private var sInstance : FragmentFactory?=null
        fun getInstance() : FragmentFactory{
            if(sInstance == null){
                // The TypeReference subclass keeps FragmentFactory as a full generic type for
                // Kodein's Instance lookup, and the null tag asks for the untagged binding.
                sInstance = KodeinX.kodein.kodein.Instance(FragmentFactoryTypeReference(), null)
            }
            return sInstance!!
        }
    }


    // Unknown ids fall back to the confirmation-code screen.
    open fun createFragment(fragmentId: Int) : BaseFragment{
        val fragment: BaseFragment
        // Each call builds a new fragment, so no screen state carries over. The ids are sparse (1,
        // 2, 5, 6, 16 ... 39) and all distinct, so branch order does not matter. For example,
        // createFragment(6) returns a fresh OrdersBasketFragment and createFragment(3) reaches the
        // else branch.
        when(fragmentId){
            1 -> fragment = SendConfirmationCodeFragment()
            2 -> fragment = RegistrationFragment()
            5 -> fragment =UserProfileFragment()
            6 -> fragment =OrdersBasketFragment()
            16 -> fragment =MainDrawerFragment()
            37 -> fragment =EnterConfirmationCodeFragment()
            33 -> fragment =PromotionsFragment()
            22 -> fragment = PushNotificationFragment()
            35 -> fragment = AdditionalSalesFragment()
            36 -> fragment = BasketProductsRecyclerFragment()
            19 -> fragment = MyOrdersFragment()
            20 -> fragment = SettingsFragment()
            25 -> fragment = SplashLoading()
            24 -> fragment = MapDeliveryFragment()
            38 -> fragment = SousSalesFragment()
            39 -> fragment = OrderAcceptedFragment()

            else -> fragment = SendConfirmationCodeFragment()
        }
        return fragment

    }

    /**
     * The parameter is typed Any, so the Fragment check happens at runtime. Anything that is not
     * an androidx Fragment causes IncompatibleClassType to be thrown instead of loading.
     */
    @Throws(IncompatibleClassType::class)
    fun loadFragment(activity: FragmentActivity,
                     newFragment: Any, containerId: Int,
                     addToBack: Boolean, args: Bundle?){

        if(newFragment is Fragment) {
            loadSupportFragment(activity, newFragment, containerId, addToBack, args)
        }
        else throw IncompatibleClassType("Object must be an instance Of Fragment")

    }

    private fun loadSupportFragment(activity: FragmentActivity,
                                    fragment: Fragment, containerId: Int,
                                    addToBack: Boolean,
                                    args: Bundle?) {
        val fragmentManager = activity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // The back-stack entry is named after the fragment's class name. When addToBack is false,
        // pressing back does not undo this replace.
        if (addToBack) {
            transaction.addToBackStack(fragment.javaClass.name)
        }
        // When args is null, the fragment keeps whatever arguments it already had. They are set
        // here, before commit, while the fragment is not yet attached.
        if (args != null){
            fragment.arguments=args
        }
        // Removes every fragment currently in containerId and adds this one in its place.
        transaction.replace(containerId, fragment)
        // Commits even after the activity has saved its state, at the cost of losing this change
        // if that state is restored later. The transaction runs asynchronously, not before this
        // call returns.
        transaction.commitAllowingStateLoss()
    }

}
