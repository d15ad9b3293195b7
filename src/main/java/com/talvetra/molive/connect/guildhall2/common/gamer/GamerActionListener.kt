/*
 * Callback contract with one method, onReportFrame, taking no arguments.
 */
package com.talvetra.molive.connect.guildhall2.common.gamer

interface GamerActionListener {
    fun onReportFrame()
}
