// Temporary stand-in for the face-capture module (helper "face"), so that the verification SDK builds before that
// module lands in main: delete stubs/android/zz_scaffold/ once it has.
package com.elvirex.face.capture.integrations
class PreviewIntervalResult
