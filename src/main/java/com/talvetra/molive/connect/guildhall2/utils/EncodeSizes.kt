package com.talvetra.molive.connect.guildhall2.utils

/** Whether two encode sizes (width, height) are the same. */
fun Pair<Int, Int>.isSameEncodeSize(other: Pair<Int, Int>?): Boolean =
    other != null && first == other.first && second == other.second
