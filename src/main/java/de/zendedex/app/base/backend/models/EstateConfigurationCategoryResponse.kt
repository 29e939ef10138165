/*
 * Named ArrayList subtype that gives Gson a concrete type for a JSON array of categories.
 */
package de.zendedex.app.base.backend.models

class EstateConfigurationCategoryResponse : ArrayList<EstateConfigurationCategory>()
