/*
 * Gives each FaceCaptureViewModel the accumulator passed to this factory, so every model from one
 * factory reports to the same instance.
 */
package com.elvirex.face.capture.ui.main.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elvirex.face.capture.integrations.AnalyticsAccumulator

/**
 * Creates the module's [FaceCaptureViewModel], handing each one the shared [AnalyticsAccumulator].
 */
internal class ViewModelFactory(
    private val analyticsAccumulator: AnalyticsAccumulator
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(FaceCaptureViewModel::class.java)) {
            return FaceCaptureViewModel(analyticsAccumulator) as T
        }
        // Any other model class is refused with an exception that names it.
        throw IllegalArgumentException("Unknown view model: ${modelClass.name}")
    }
}
