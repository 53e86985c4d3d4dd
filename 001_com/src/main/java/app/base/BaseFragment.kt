/*
 * Gives fragments a Dagger-injected view model factory.
 */
package app.base

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

abstract class BaseFragment
 : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onAttach(context: Context) {
        // Injects before super.onAttach so the lateinit factory is set before any later lifecycle
        // code reads it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }
}
