/*
 * Singleton Boolean callback that ignores its argument and does nothing.
 */
package com.talvetra.molive.connect.guildhall2.anchor

internal object EmptyBooleanAction : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {

  }
}
