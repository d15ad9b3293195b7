/*
 * Bundles nullable scene, game and room ids; only sceneId is public.
 */
package com.talvetra.molive.connect.lsgame.state

class GameIdentity(val sceneId: String?, private val gameId: String?, private val roomId: String?)
