/*
 * No-op callback: invoking it does nothing.
 */
package com.talvetra.molive.connect.guildhall2.audience

internal object HallLinkConsumer : () -> Unit {
    override fun invoke() {
    }
}
