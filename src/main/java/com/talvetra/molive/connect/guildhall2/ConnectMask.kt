/*
 * Carries a single read-only Boolean flag named masked.
 */
package com.talvetra.molive.connect.guildhall2

class ConnectMask(
    val masked: Boolean
)
