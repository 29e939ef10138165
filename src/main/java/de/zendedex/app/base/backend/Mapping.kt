package de.zendedex.app.base.backend

/**
 * Turns one record's elements, with the record's id, into another model.
 */
interface Mapping<K, I, O> {
    fun map(key: K, input: I): O
}
