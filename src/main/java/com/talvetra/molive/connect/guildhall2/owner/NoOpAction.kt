/*
 * A shared action that does nothing, for callbacks that need no work.
 */
package com.talvetra.molive.connect.guildhall2.owner

internal object NoOpAction : Function0<Unit> {
    override fun invoke() {
        // NO-OP
    }
}
