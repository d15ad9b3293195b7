/*
 * Values a full-time room creation request reads from pipeline data.
 */
package com.talvetra.molive.connect.guildhall.anchor.createroom

interface FullTimeRoomParams {

    val roomId: String

    val linkMode: Int

    val starId: String

    val mode: Int

    val isPublic: Boolean


    val subMode: Int
}
