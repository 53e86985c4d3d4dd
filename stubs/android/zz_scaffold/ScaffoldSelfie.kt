// Temporary stand-in for the face-capture module (helper "face"), so that the verification SDK builds before that
// module lands in main: delete stubs/android/zz_scaffold/ once it has.
package com.elvirex.face.capture
class SelfieAnalytics internal constructor(a: String, b: String, c: String, d: String, e: String, f: String, g: String, h: String, i: String, j: String)
