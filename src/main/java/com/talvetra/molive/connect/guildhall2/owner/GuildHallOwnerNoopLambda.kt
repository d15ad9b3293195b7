/*
 * A function object that does nothing, for places that need a () -> Unit with no effect.
 */
package com.talvetra.molive.connect.guildhall2.owner

private object GuildHallOwnerNoopLambda : () -> Unit {
    override fun invoke() {}
}
