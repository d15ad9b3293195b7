/*
 * Bundles nullable view and game size arrays, neither readable from outside.
 */
package com.talvetra.molive.connect.lsgame.state

class GameLayoutSize(private val viewSize: IntArray?, private val gameSize: IntArray?)
