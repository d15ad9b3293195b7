package com.talvetra.molive.connect.guildhall2.common.gamer

/** A seat's blood in a hall battle of blood mode: its status, blood left of its total and its effect. */
data class BloodStatusUser(
    val momoid: String?,
    val bloodStatus: Int,
    val currentBloodScore: Long,
    val totalBloodScore: Long,
    val svgaUrl: String?
)
