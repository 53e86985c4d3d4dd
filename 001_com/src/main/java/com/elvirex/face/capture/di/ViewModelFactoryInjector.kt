/*
 * Holds one ViewModelFactory with its own AnalyticsAccumulator, built on first access and then
 * shared for the process.
 */
package com.elvirex.face.capture.di

import com.elvirex.face.capture.integrations.AnalyticsAccumulator
import com.elvirex.face.capture.ui.main.viewmodel.ViewModelFactory

internal object ViewModelFactoryInjector {

    val viewModelFactory: ViewModelFactory by lazy {
        ViewModelFactory(
            AnalyticsAccumulator()
        )
    }
}
