/*
 * Supplies the CertificatePinner from NetworkModule.providesCertificatePinner, which takes no
 * inputs; get() throws a NullPointerException when the module returns null.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Preconditions
import okhttp3.CertificatePinner

class CertificatePinnerFactory(
    private val module: NetworkModule
) : Factory<CertificatePinner> {
    public override fun `get`(): CertificatePinner = Preconditions.checkNotNull(
        module.providesCertificatePinner(),
        "Cannot return null from a non-@Nullable @Provides method"
    )
}
