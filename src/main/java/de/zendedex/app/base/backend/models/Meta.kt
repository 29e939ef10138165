package de.zendedex.app.base.backend.models

import o7.c_2

/**
 * cntabsolute is typed Any?, so it accepts any value, including null.
 */
data class Meta(@c_2("cntabsolute") val cntabsolute: Any?)
