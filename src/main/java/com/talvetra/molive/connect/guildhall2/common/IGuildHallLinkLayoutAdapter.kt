package com.talvetra.molive.connect.guildhall2.common

/** The seats' windows of a hall's link, as the hall's PK view hands them on. */
interface IGuildHallLinkLayoutAdapter
