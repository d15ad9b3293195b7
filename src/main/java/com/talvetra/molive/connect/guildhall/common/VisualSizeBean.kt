/*
 * Holds an optional visual width and height; either may be null.
 */
package com.talvetra.molive.connect.guildhall.common

class VisualSizeBean(val visualWidth: Int?, val visualHeight: Int?) {

    override fun toString(): String {
        return "VisualSizeBean(visualWidth=$visualWidth, visualHeight=$visualHeight)"
    }
}
