/*
 * Holds one process-wide guild hall value; updateValue stores only non-null, non-zero values and
 * returns whether it stored one.
 */
package com.talvetra.molive.connect.guildhall2.common

class GuildHallState {
    companion object {
        var value: Int = 0
            private set

        fun updateValue(value: Int?): Boolean {
            if (value != null && value != 0) {
                this.value = value
                return true
            }
            return false
        }
    }
}
