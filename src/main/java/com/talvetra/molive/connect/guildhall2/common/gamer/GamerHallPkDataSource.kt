package com.talvetra.molive.connect.guildhall2.common.gamer

/**
 * A PK data source that learns when the hall made all its linked users anonymous.
 */
interface GamerHallPkDataSource : GamerPkDataSource {
    /**
     * A Boolean? so a source can say it does not know, apart from true or false.
     */
    val anonymitySetAll: Boolean?

    fun resetAnonymitySetAll()
}
