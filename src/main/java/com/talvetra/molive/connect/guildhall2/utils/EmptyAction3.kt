/*
 * File-private () -> Unit object with an empty invoke body.
 */
package com.talvetra.molive.connect.guildhall2.utils

private object EmptyAction3 : () -> Unit {
    override fun invoke() {
    }
}
