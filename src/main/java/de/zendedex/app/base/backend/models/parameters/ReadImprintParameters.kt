/*
 * Parameter map whose only key, data, asks for the single field "homepage".
 */
package de.zendedex.app.base.backend.models.parameters

class ReadImprintParameters : Parameter() {

    init {
        put("data", listOf("homepage"))
    }
}
