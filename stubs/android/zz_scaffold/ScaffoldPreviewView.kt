// Temporary stand-in for the face-capture module (helper "face"), so that the verification SDK builds before that
// module lands in main: delete stubs/android/zz_scaffold/ once it has.
package androidx.camera.view
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
