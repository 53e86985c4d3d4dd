package app.flow

import androidx.lifecycle.Observer
import app.util.once.OneShot
import com.elvirex.verification.sdk.ui.VerificationActivity

/** Ends the verification activity once the flow goes idle (closed); the result set so far goes back to the host. */
class VerificationResultObserver(private val activity: VerificationActivity) : Observer<OneShot<FlowState>> {
    override fun onChanged(value: OneShot<FlowState>) {
        if (value.take() is FlowState.Idle) activity.finish()
    }
}
