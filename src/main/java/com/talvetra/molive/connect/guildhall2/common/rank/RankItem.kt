/*
 * Plain rank entry that pairs a momoid with a score and text.
 */
package com.talvetra.molive.connect.guildhall2.common.rank

class RankItem(val momoid: String?, val score: Long = 0, val text: String = "")
