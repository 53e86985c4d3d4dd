/*
 * Defines the one-method contract the detectors in this package implement.
 */
package com.elvirex.face.capture.face.detector

interface Detector<Input, Output> {

    fun detect(input: Input): Output
}
