/*
 * Declares an empty interface, used as the callback type held by LSGameLayoutManager.
 */
package com.talvetra.molive.connect.lsgame.base

interface LSGameCallback
